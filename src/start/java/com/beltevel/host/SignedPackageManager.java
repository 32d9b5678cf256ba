/*
 * Robolectric shadow of ApplicationPackageManager that wraps getPackageInfo. It takes the package
 * info the standard shadow returns, and when that info's signatures array is null it puts in one
 * Signature built from the embedded certificate. Code running under Robolectric that reads a
 * package's signatures then gets that certificate instead of null.
 */
package com.beltevel.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.Base64;

/**
 * The host's part of an installed app: Robolectric installs the package without a signing
 * certificate, while an installed app always has one. This package manager answers with the
 * certificate below (a self-signed test signer) wherever the package info has none.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {
    /**
     * Base64 of a DER-encoded certificate, spread over several lines of a text block.
     */
    static final String SIGNER_CERTIFICATE = """
            MIIC4zCCAcugAwIBAgIIVjMVy1mozlswDQYJKoZIhvcNAQELBQAwHzEdMBsGA1UE
            AxMUYmVsdGVWZWwgdGVzdCBzaWduZXIwIBcNMjYxMjEyMjEzNTIzWhgPMjEyNjEx
            MTgyMTM1MjNaMB8xHTAbBgNVBAMTFGJlbHRlVmVsIHRlc3Qgc2lnbmVyMIIBIjAN
            BgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvVUEpVPHPakxW1XPR6vFTtDiAa5a
            4XWCA/Pcyt3TQDo7Svk4C89atYXCa8k4BGXIqH84LTHWAKoJn6SwwUSLTnBTfotD
            JejCjSFaRkPvr8iPYY69zXbje/B+c6IC1ZNLxcKxkje+jpmvjBjP0Lkue6DPndCT
            BYl5Nj2+AmQmWcBNTdvmbSkXsXq1EVOWwOxRqFV5+JP94pTwOOT+v7w5R77cBieX
            UZzqKHCdRa+2AZEkLGG2V/QmF6ENvWh0Is+hLfCmAhtG8G1Dm9tr3dSEDcX7rEx2
            L5rmkUED1ArFhiOy4G/uSyg5uPFZwOVJxA3lPnYVH9pWoumn+21WESJ5MwIDAQAB
            oyEwHzAdBgNVHQ4EFgQU9qNNlVDb6iHVMx6uo2CvB6+YnHQwDQYJKoZIhvcNAQEL
            BQADggEBAB2opA3xHM2EUA2ynTxeRQQ44d3C6IR/c7fIh7RBvUZUGAiX/LpMVhff
            Ium3uU7lkarjGaWpZ/6P7sXD4nkijrdh2tHO2Spk959xYTSy/GeDsYTJhNDz6o9n
            atjn04BzVPn6GPlguycwIrOBX2ThI8HNycjXkGfHSQTxrDXTULuatj/zEDjYFfgX
            9w4tAfnCQU0lpaB02zMIoPxzV4MPjlT7DCnVOXlWPXfX7zyCe7CE3JaVJ6D0tXMM
            jcAs+JXJFxs60iPSvUYzGVGomGnk1VLAh3WSpxAA39AFbglp+Zv0UFIHAQQ+lMoI
            rLd1Ief1PZXU2v11FWlURnAIObABFV4=
            """;

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // For an unknown package, super throws NameNotFoundException, which passes through
        // unchanged.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Only a null array is replaced; an existing one, even an empty one, is returned as is.
        if (info.signatures == null) {
            // The MIME decoder skips the line breaks the text block keeps, which the basic decoder
            // would reject.
            byte[] der = Base64.getMimeDecoder().decode(SIGNER_CERTIFICATE);
            // The array holds exactly one signer, decoded anew on each call that finds none.
            info.signatures = new Signature[] {new Signature(der)};
        }
        return info;
    }
}
