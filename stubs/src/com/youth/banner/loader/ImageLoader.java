// Stand-in for Banner 1.x's ImageLoader (not served by the registry): the app loads each banner
// image into the ImageView the loader creates.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
