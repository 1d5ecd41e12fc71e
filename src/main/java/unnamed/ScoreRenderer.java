/*
 * Draws each floating points text in engine.spawnQueue as a plus sign followed by its digits,
 * centered on the entry's x. Each text rises by progress times TextEffectManager.fadeScale and
 * fades out as progress grows.
 */
package unnamed;

import android.graphics.Color;

public final class ScoreRenderer extends Renderable<GameEngine2,Skin> {

    @Override
    public final void draw(RenderBatch batch) {
        if (engine.paused) return;
        for (int index = 0; index < engine.spawnQueue.texts.size(); index++) {
            SpawnPoint sp = engine.spawnQueue.texts.get(index);
            int length = 1;

            if (sp.points > 9) length = 2;
            if (sp.points > 99) length = 3;
            if (sp.points > 999) length = 4;
            // The plus sign takes one extra slot. For example, length 2 and digitWidth 10 give x =
            // sp.x - 15 + 5 = sp.x - 10 for the plus, then sp.x and sp.x + 10 for the digits.
            float x = sp.x - (skin.scoreDigits.digitWidth * (length + 1)) / 2.0f;
            x += skin.scoreDigits.digitWidth / 2.0f;
            // progress 0 is fully opaque and progress 1 fully transparent, so progress is expected
            // to stay within 0..1.
            int color = Color.argb(255 - ((int) (sp.progress * 255)), 255, 255, 255);
            drawDigit(skin.scoreDigits.plusSprite, sp, batch, x, color);

            for (int i = length; i > 0; i--) {
                int digit = Timecode.digitAt(sp.points, i);
                x += skin.scoreDigits.digitWidth;
                drawDigit(skin.scoreDigits.digitSprites[digit], sp, batch, x, color);
            }
        }
    }

    /**
     * Every glyph shares the entry's y offset and color, so the whole text moves and fades
     * together.
     */
    private void drawDigit(FloatRect texture, SpawnPoint sp, RenderBatch batch, float x, int color) {
        QuadBuilder builder = QuadBuilder
                .INSTANCE
                .create(texture,
                        skin.scoreDigits.digitWidth,
                        skin.scoreDigits.digitHeight,
                        x,
                        sp.y + (sp.progress * TextEffectManager.fadeScale));
        builder.color = color;
        builder.draw(batch);
    }


}
