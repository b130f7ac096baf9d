/* Stand-in for BlurBehind's OnBlurCompleteListener (not served by Maven Central): called on the UI
   thread once the blurred snapshot is ready. */
package com.faradaj.blurbehind;

public interface OnBlurCompleteListener {
    void onBlurComplete();
}
