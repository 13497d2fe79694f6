// Stand-in for NIM UIKit's PickImageAction (UIKit source module, not served): a tap opens the system image picker, and
// the picked image, copied into the cache dir, goes to onPicked(File).
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * onActivityResult accepts only the bare code 4, so it relies on the screen to strip the index
 * byte that makeRequestCode added. Each picked URI is copied to a new random .jpg file in
 * cache/picked. onPicked runs only when the stream opens and the copy ends without an IOException.
 */
public abstract class PickImageAction extends BaseAction {

    private static final int PICK_IMAGE_REQUEST = 4;

    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                pick(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            pick(data.getData());
        }
    }

    private void pick(Uri uri) {
        File dir = new File(getActivity().getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        onPicked(file);
    }
}
