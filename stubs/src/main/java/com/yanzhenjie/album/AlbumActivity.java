/*
 * Stand-in for the yanzhenjie Album picker 1.x (not served here in that version): the album screen,
 * the picker of the photo picker stand-in.
 */
package com.yanzhenjie.album;

import com.foamtrace.photopicker.PhotoPickerActivity;

public class AlbumActivity extends PhotoPickerActivity {
}
