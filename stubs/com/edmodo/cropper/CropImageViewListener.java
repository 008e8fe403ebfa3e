// Replacement for the listener of the app's Cropper fork (com.edmodo.cropper): onCropWindowChanged() is called when
// the user moves the crop window.
package com.edmodo.cropper;

public interface CropImageViewListener {
    void onCropWindowChanged();
}
