// Stand-in for SVGAPlayer's SVGAVideoEntity (not served by the registry): a decoded animation.
// Nothing is parsed here, so it carries no frames; it only marks a source that loaded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
