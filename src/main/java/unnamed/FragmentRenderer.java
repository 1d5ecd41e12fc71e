/*
 * Draws the tiled fragments of every stage row in engine.levelGenerator.rows, and the icon of each
 * active bonus on them, unless the engine is paused. For each stage, draw looks up or builds a
 * cached 16-float vertex color array from the stage's color and nextColor. It then sends each
 * fragment by type to drawTop, drawBorder or an inline DEFAULT path, and all three lay quads left
 * to right. The textures and widths arrays are scratch state shared by these methods and are
 * overwritten on each use, so each path fills them before reading them.
 */
package unnamed;

import android.util.SparseArray;

import com.dorlavia.android.util.opengl.GLUtil;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.Fragment;

public final class FragmentRenderer extends Renderable<GameEngine2,Skin> {

    /**
     * This static cache is shared by all instances and keyed by a hash of a stage's two colors.
     * This class only adds entries, so it gains one array for each distinct key it meets.
     */
    private static final SparseArray<float[]> matrixCache = new SparseArray<float[]>();

    /**
     * These slots hold the three pieces of a row: outer cap, middle and inner cap. drawBorder uses
     * only textures[0].
     */
    private final FloatRect[] textures = new FloatRect[3];
    private final float[] widths = new float[3];

    /**
     * The border is one quad tileSize wide, centered half a tileSize inside the
     * fragment's left or right edge.
     */
    private void drawBorder(Stage stage, Fragment fragment, boolean left, RenderBatch batch, float[] colors) {
        float pivot;

        if (left) {
            textures[0] = skin.centerLeft.sprite;
            pivot = fragment.left + engine.getSkin().tileSize * 0.5f;
        } else {
            textures[0] = skin.centerRight.sprite;
            pivot = fragment.right - engine.getSkin().tileSize * 0.5f;
        }
        // The quad spans the full stage height and is centered on stage.y, so a border runs the
        // whole height of its row.
        QuadBuilder builder = QuadBuilder
                .INSTANCE
                .create(textures[0],
                        engine.getSkin().tileSize,
                        stage.height,
                        pivot,
                        stage.y);
        builder.setColors(colors);
        // The quad set up by create and setColors is emitted through the shared INSTANCE. Create,
        // setColors and draw must therefore stay in this order, with no other create in between.
        QuadBuilder.INSTANCE.draw(batch);

    }

    /**
     * The top is an outer cap, whole center tiles of tileSize, a leftover tile, then an
     * inner cap. For example, height 10, width 47 on the left side gives caps 10 and 5 and a
     * middle of 32: 3 tiles plus 2.
     */
    private void drawTop(Stage stage, Fragment fragment, boolean left, RenderBatch batch, float[] colors) {
        // pivot is the running left edge. Each quad is centered at pivot plus half its width, and
        // pivot then advances by that width, so the pieces sit edge to edge.
        float pivot = fragment.left;

        if (left) {
            // On the left side, the full-tile tLeft cap forms the outer left end and a half-tile
            // borderLeft cap closes the right end.
            widths[0] = engine.getSkin().tileSize;
            widths[2] = widths[0] * 0.5f;
            widths[1] = fragment.width - widths[0] - widths[2];
            textures[0] = skin.tLeft.sprite;
            textures[1] = skin.centerStyle.sprite;
            textures[2] = skin.borderLeft.sprite;
        } else {
            // The right side mirrors this: a half-tile borderRight on the left and the full-tile
            // tRight cap at the right end.
            widths[2] = engine.getSkin().tileSize;
            widths[0] = widths[2] * 0.5f;
            widths[1] = fragment.width - widths[0] - widths[2];
            textures[0] = skin.borderRight.sprite;
            textures[1] = skin.centerStyle.sprite;
            textures[2] = skin.tRight.sprite;
        }
        // count truncates toward zero. If the fragment is narrower than one and a half tiles, the
        // middle is negative, count becomes 0 and remain is negative, so the leftover step below
        // is skipped.
        int count = (int) (widths[1] / engine.getSkin().tileSize);
        float remain = widths[1] - engine.getSkin().tileSize * count;

        float width = widths[0];
        QuadBuilder builder = QuadBuilder
                .INSTANCE
                .create(textures[0],
                        width,
                        stage.height,
                        pivot + (width * 0.5f),
                        stage.y);
        builder.setColors(colors);
        QuadBuilder.INSTANCE.draw(batch);
        pivot += widths[0];
        for (int index = 0; index < count; index++) {
            width = engine.getSkin().tileSize;
            builder = QuadBuilder.INSTANCE.create(textures[1], width, stage.height, pivot + (width * 0.5f), stage.y);
            builder.setColors(colors);
            QuadBuilder.INSTANCE.draw(batch);
            pivot += width;
        }
        // Only a positive leftover gets a narrower center quad; when the middle is an exact
        // multiple of tileSize, remain is 0 and nothing extra is drawn.
        if (remain > 0) {
            width = remain;
            builder = QuadBuilder.INSTANCE.create(textures[1], width, stage.height, pivot + (width * 0.5f), stage.y);
            builder.setColors(colors);
            QuadBuilder.INSTANCE.draw(batch);
            pivot += width;
        }
        // When remain is not negative, pivot now equals fragment.left plus widths[0] plus
        // widths[1], so this cap's right side lands on fragment.left plus fragment.width.
        width = widths[2];
        builder = QuadBuilder.INSTANCE.create(textures[2], width, stage.height, pivot + (width * 0.5f), stage.y);
        builder.setColors(colors);
        QuadBuilder.INSTANCE.draw(batch);
    }

    @Override
    public final void draw(RenderBatch batch) {
        // While paused, neither tiles nor bonus icons are drawn.
        if (engine.paused) return;
        for (int s = 0; s < engine.levelGenerator.rows.size(); s++) {
            Stage stage = engine.levelGenerator.rows.get(s);
            float[] matrix = null;

            // A color array is used only when both colors are set. A -1 in either one leaves
            // matrix null, and that null reaches every setColors call for this stage.
            if (stage.color != -1 && stage.nextColor != -1) {
                int color = stage.color;
                int nextColor = stage.nextColor;
                // The key is built from both colors in order, so a pair and its reverse normally
                // map to different arrays.
                int hash = 7;

                hash = 53 * hash + Float.floatToIntBits(color);
                hash = 53 * hash + Float.floatToIntBits(nextColor);
                matrix = matrixCache.get(hash);
                if (matrix == null) {
                    int firstRow = 0;
                    // Offsets 0 and 4 are the first two of the four RGBA groups. The first two
                    // vertices get color and the last two get nextColor, so each quad blends
                    // between the two.
                    int secondRow = 4;
                    matrix = new float[16];
                    float r1 = GLUtil.redComponent(color);
                    float g1 = GLUtil.greenComponent(color);
                    float b1 = GLUtil.blueComponent(color);

                    float r2 = GLUtil.redComponent(nextColor);
                    float g2 = GLUtil.greenComponent(nextColor);
                    float b2 = GLUtil.blueComponent(nextColor);

                    // first two vertices take the first color, the others the second one
                    for (int i = 0; i < 16; i += 4) {
                        if (i == firstRow || i == secondRow) {
                            matrix[i] = r1;
                            matrix[i + 1] = g1;
                            matrix[i + 2] = b1;
                            // Alpha is fixed at 1 for every vertex, whatever the stage colors
                            // hold.
                            matrix[i + 3] = 1;
                        } else {
                            matrix[i] = r2;
                            matrix[i + 1] = g2;
                            matrix[i + 2] = b2;
                            matrix[i + 3] = 1;
                        }
                    }
                    // Later frames with the same key reuse this array instead of rebuilding it.
                    matrixCache.put(hash, matrix);
                }
            }
            for (int i = 0; i < stage.fragments.size(); i++) {
                Fragment fragment = stage.fragments.get(i);
                // A fragment with a null type draws no tiles but can still show its bonus below.
                if (fragment.type != null) {
                    switch (fragment.type) {
                        case T_LEFT:
                            drawTop(stage, fragment, true, batch, matrix);
                            break;
                        case T_RIGHT:
                            drawTop(stage, fragment, false, batch, matrix);
                            break;
                        case BORDER_LEFT:
                            drawBorder(stage, fragment, true, batch, matrix);
                            break;
                        case BORDER_RIGHT:
                            drawBorder(stage, fragment, false, batch, matrix);
                            break;
                        case DEFAULT:

                            float pivot = fragment.left;

                            // Both caps are half a tileSize here. For example, height 10,
                            // width 40 gives caps of 5 and a middle of 30: 3 tiles, no leftover.
                            widths[0] = widths[2] = engine.getSkin().tileSize * 0.5f;
                            widths[1] = fragment.width - widths[0] - widths[2];

                            // This uses the same split into whole tiles and a leftover as drawTop,
                            // applied to the half-tile caps.
                            int count = (int) (widths[1] / engine.getSkin().tileSize);
                            float remain = widths[1] - engine.getSkin().tileSize * count;

                            // Here both caps are half tiles: borderRight on the left end and
                            // borderLeft on the right end, placed by the same pivot walk as
                            // drawTop.
                            textures[0] = skin.borderRight.sprite;
                            textures[1] = skin.centerStyle.sprite;
                            textures[2] = skin.borderLeft.sprite;

                            float width = widths[0];
                            QuadBuilder builder = QuadBuilder
                                    .INSTANCE
                                    .create(textures[0],
                                            width,
                                            stage.height,
                                            pivot + (width * 0.5f),
                                            stage.y);
                            builder.setColors(matrix);
                            QuadBuilder.INSTANCE.draw(batch);
                            pivot += widths[0];
                            for (int index = 0; index < count; index++) {
                                width = engine.getSkin().tileSize;
                                builder = QuadBuilder
                                        .INSTANCE
                                        .create(textures[1],
                                                width,
                                                stage.height,
                                                pivot + (width * 0.5f),
                                                stage.y);
                                builder.setColors(matrix);
                                QuadBuilder.INSTANCE.draw(batch);
                                pivot += width;
                            }
                            if (remain > 0) {
                                width = remain;
                                builder = QuadBuilder
                                        .INSTANCE
                                        .create(textures[1],
                                                width,
                                                stage.height,
                                                pivot + (width * 0.5f),
                                                stage.y);
                                builder.setColors(matrix);
                                QuadBuilder.INSTANCE.draw(batch);
                                pivot += width;
                            }
                            width = widths[2];
                            builder = QuadBuilder
                                    .INSTANCE
                                    .create(textures[2],
                                            width,
                                            stage.height,
                                            pivot + (width * 0.5f),
                                            stage.y);
                            builder.setColors(matrix);
                            QuadBuilder.INSTANCE.draw(batch);
                            break;
                        // Any other type draws no tiles.
                        default:
                            break;
                    }
                }
                // The bonus icon is added to the batch after the fragment's tiles.
                Bonus bonus = fragment.bonus;
                if (bonus != null && bonus.active) {
                    FloatRect texture = null;
                    switch (bonus.type) {
                        case MULTI_BALL:
                            texture = skin.multiBallSound.sprite;
                            break;
                        case POINT:
                            texture = skin.pointSound.sprite;
                            break;
                        case SLOW_SPEED:
                            texture = skin.slowSpeedSound.sprite;
                            break;
                        case SUPER_BALL:
                            texture = skin.superBallSound.sprite;
                            break;
                        case MULTI_BONUS:
                            texture = skin.multiBonusSound.sprite;
                            break;
                        default:
                            break;
                    }
                    // Bonus quads are sized bonusWidth by bonusHeight at the bonus position, and get
                    // no setColors call.
                    QuadBuilder
                            .INSTANCE
                            .create(texture,
                                    skin.bonusWidth,
                                    skin.bonusHeight,
                                    fragment.bonus.x,
                                    fragment.bonus.y);
                    QuadBuilder.INSTANCE.draw(batch);
                }
            }
        }
    }
}
