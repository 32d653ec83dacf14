/*
 * Renders a BitmapFont at the requested pixel size from the bundled DejaVuSans TTF. Each call
 * builds and discards its own FreeType generator, and the caller owns and must dispose every font
 * it gets back.
 */
package ru.fenberex.handspin.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Builds the game's bitmap fonts from the TTF in the assets.
 */
public class FontGenerator {
    private static final String FONT = "fonts/DejaVuSans.ttf";

    /**
     * @param size font size in pixels
     */
    public BitmapFont generate(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        BitmapFont font = generator.generateFont(parameter);
        // The generator can be freed once the font exists; the font keeps its own glyph textures.
        generator.dispose();
        return font;
    }
}
