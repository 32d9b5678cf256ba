/*
 * Text watcher that syncs a page-number field into a PageSelectionModel: after each edit it parses
 * the text, turns it into a 0-based index, and stores it and fires a property change only when it
 * differs from the model's current index.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class PositionTextWatcher implements TextWatcher {
    public final PageSelectionModel target;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public PositionTextWatcher(PageSelectionModel target) {
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isEmpty = TextUtils.isEmpty(s);
        // Empty text, such as a cleared field, leaves the model unchanged.
        if (isEmpty) {
            return;
        }
        // Non-numeric text makes parseInt throw NumberFormatException; example: "3" becomes index
        // 2.
        String pageText = s.toString();
        // The field shows a 1-based page number; the model keeps a 0-based index
        int index = Integer.parseInt(pageText) - 1;
        // An unchanged index sends no notification.
        boolean changed = index != target.pageIndex;
        if (!changed) {
            return;
        }
        target.pageIndex = index;
        target.notifyPropertyChanged(PageSelectionModel.PAGE_INDEX);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
