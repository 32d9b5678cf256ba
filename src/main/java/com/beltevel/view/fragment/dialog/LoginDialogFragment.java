/*
 * Collects a username and a password and hashes the password with the hasher from
 * HashFunctions.digestFunction. It then starts LoginProgressDialogFragment with the username and
 * the hex hash as arguments. The hashing drives MessageDigestHasher step by step: obtain a digest
 * session, feed it the UTF-8 bytes of the password, mark the session done, then read the digest,
 * truncated to session.bytes when that is shorter. This login dialog is not dismissed on submit;
 * the progress fragment reports back through a LoginProgressListener built on this fragment.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.beltevel.R;
import com.beltevel.view.fragment.dialog.progress.LoginProgressDialogFragment;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import androidx.databinding.DataBindingUtil;
import unnamed.LoginProgressListener;
import androidx.appcompat.app.AlertDialog;
import unnamed.LoginBinding;
import unnamed.Hasher;
import com.google.common.hash.HashCode;
import unnamed.HashFunctions;
import unnamed.MessageDigestHasher;
import unnamed.Preconditions;

public final class LoginDialogFragment extends BaseDialogFragment {

    public static final String TAG = LoginDialogFragment.class.getName();

    public EditText usernameInput;
    public EditText passwordInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LoginBinding binding = DataBindingUtil.inflate(
                requireActivity().getLayoutInflater(), R.layout.login_dialog, null, false);
        usernameInput = binding.username;
        passwordInput = binding.password;
        usernameInput.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.login_dialog_title);
        builder.setView(binding.root);
        // The positive button reuses the title string as its label. Its null listener is replaced
        // on show, so a failed validation keeps the dialog open.
        builder.setPositiveButton(R.string.login_dialog_title, null);
        builder.setNegativeButton(R.string.button_cancel, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> ((AlertDialog) dialogInterface)
                .getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (Preconditions.validate(getContext(), new EditText[] {usernameInput, passwordInput})) {
                Hasher hashFunction = HashFunctions.digestFunction();
                CharSequence password = passwordInput.getText().toString();
                Charset charset = Charset.forName("UTF-8");
                // The cast requires digestFunction to return a MessageDigestHasher; any other
                // Hasher would throw ClassCastException here.
                MessageDigestHasher digestHasher = (MessageDigestHasher) hashFunction;

                // Prefer cloning the prototype digest; fall back to a fresh instance.
                MessageDigestHasher.DigestSession session = null;
                // A clone of the prototype digest is used when the hasher reports clone support.
                // If it does not, or clone throws, session stays null and the next block builds
                // one from a new instance.
                if (digestHasher.supportsClone) {
                    try {
                        MessageDigest digest = (MessageDigest) digestHasher.prototype.clone();
                        session = new MessageDigestHasher.DigestSession(digest, digestHasher.bytes, null);
                    } catch (CloneNotSupportedException e) {
                        session = null;
                    }
                }
                if (session == null) {
                    String algorithm = digestHasher.prototype.getAlgorithm();
                    MessageDigest instance;
                    try {
                        // The algorithm name comes from an existing digest object, so a lookup
                        // failure is treated as impossible and turned into an AssertionError
                        // rather than reported to the user.
                        instance = MessageDigest.getInstance(algorithm);
                    } catch (NoSuchAlgorithmException e) {
                        throw new AssertionError(e);
                    }
                    session = new MessageDigestHasher.DigestSession(instance, digestHasher.bytes, null);
                }

                // Encoding as UTF-8 fixes the bytes for non-ASCII passwords, so the same password
                // always yields the same hash.
                byte[] bytes = password.toString().getBytes(charset);
                // The session was just created, so neither done check can fail here. Setting done
                // after the single update marks the session as used before digest() is read.
                Preconditions.checkState(!session.done, "Cannot re-use a Hasher after calling hash() on it");
                session.digest.update(bytes, 0, bytes.length);
                Preconditions.checkState(!session.done, "Cannot re-use a Hasher after calling hash() on it");
                session.done = true;
                // digest() is called exactly once, in whichever branch runs. If session.bytes
                // equals the digest length, the full digest is used; otherwise Arrays.copyOf keeps
                // the first session.bytes bytes. HashCode.toString gives lowercase hex with two
                // characters per byte, so a 32-byte digest becomes 64 characters.
                String escapedPassword = (session.bytes == session.digest.getDigestLength()
                        ? HashCode.fromBytes(session.digest.digest())
                        : HashCode.fromBytes(Arrays.copyOf(session.digest.digest(), session.bytes))).toString();
                String username = usernameInput.getText().toString();

                LoginProgressDialogFragment dialogFragment = new LoginProgressDialogFragment();
                Bundle args = new Bundle();
                // ARG_PASSWORD carries the hex hash, not the typed password; the keys must match
                // the ones LoginProgressDialogFragment reads.
                args.putString("ARG_USERNAME", username);
                args.putString("ARG_PASSWORD", escapedPassword);
                dialogFragment.setArguments(args);
                // Inside the lambda, this refers to the fragment, so the progress fragment's
                // result goes to this login dialog.
                dialogFragment.resultCallback = new LoginProgressListener(this);
                dialogFragment.show(getFragmentManager(), LoginProgressDialogFragment.TAG);
            }
        }));

        Window window = dialog.getWindow();
        Preconditions.checkNotNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }
}
