package unnamed;

import java.util.ArrayList;
import java.util.Random;

public final class PlatformSpawner extends LevelBehavior {

    public final ArrayList<LevelSettings> rows = new ArrayList<LevelSettings>();

    private GameEngine2 engine;
    /**
     * Starting at -1 makes the first sequential pick index 0.
     */
    private int cursor = -1;
    private int levelId;
    private LevelSettings recycled;

    private FloatRect pickTexture(FloatRect[] textures, FloatRect first, Random random, GameEngine2 engine) {
        FloatRect texture;

        if (engine.getSkin().showBackground) {
            int index = random.nextInt(textures.length);

            texture = textures[index];
            // avoid repeating the previous texture
            if (texture == first) {
                // A repeat at index 0 reads index 1, so skins that show backgrounds need at least
                // two textures.
                if (index > 0)
                    texture = textures[index - 1];
                else
                    texture = textures[index + 1];
            }
        } else {
            cursor++;
            // The cursor wraps to 0 past the last texture, and also when negative.
            if ((cursor >= (textures.length)) || (cursor < 0))
                cursor = 0;

            texture = textures[cursor];
        }
        return texture;
    }

    private LevelSettings createRow(FloatRect[] textures, float y, float size, Random random, GameEngine2 engine) {
        LevelSettings row;

        // A recycled row is handed out at most once, then cleared.
        if (recycled == null) {
            row = new LevelSettings();
        } else {
            row = recycled;
            recycled = null;
        }

        row.centerY = y;
        row.height = size;
        // Rows are square: width equals the height.
        row.width = size;

        int length = rows.size();

        if (length > 0) {
            row.bounds = pickTexture(textures, rows.get(length - 1).bounds, random, engine);
        } else {
            row.bounds = pickTexture(textures, null, random, engine);
        }

        return row;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(float elapsedTime) {
        // Rows drift 0.5 units per elapsed unit, but only when the skin's bonusEnabled is false.
        if (!engine.getSkin().bonusEnabled) {
            for (int index = 0; index < rows.size(); index++) {
                rows.get(index).centerY += 0.5f * elapsedTime;
            }
        }
    }

    @Override
    public final void onSkinChanged(GameEngine engine, BaseSettings units, BaseSettings skin) {
    }

    @Override
    public final void onUpdate(GameEngine gameEngine) {
        GameEngine2 engine = (GameEngine2) gameEngine;
        this.engine = engine;

        // A skin change discards all rows, and the recycled one too.
        if (levelId != engine.getSkin().id) {
            rows.clear();
            recycled = null;
        }
        levelId = engine.getSkin().id;

        float size = engine.getBounds().getWidth();
        float topEdge = engine.getTopEdge();
        float bottomEdge = engine.getBottomEdge();
        FloatRect[] textures = engine.getSkin().backgrounds;
        Random random = GameEngine2.random;
        LevelSettings row;

        if (rows.isEmpty()) {
            // The first row is centered half a height below topEdge, so its top side lies on
            // that edge.
            row = createRow(textures, topEdge - size * 0.5f, size, random, engine);
            rows.add(row);
        }

        row = rows.get(rows.size() - 1);

        // Rows are added one height further down until the last center is at or below bottomEdge.
        // For example, topEdge 100, bottomEdge 0 and size 50 give centers 75, 25 and -25.
        while (row.centerY > bottomEdge) {
            row = createRow(textures, (row.centerY - size), size, random, engine);
            rows.add(row);
        }

        // drop rows that went past the edge, keeping the last one for reuse
        while (true) {
            row = rows.get(0);
            // A front row is dropped once its bottom side passes topEdge. The newest row never
            // passes while bottomEdge is not above topEdge, so the list never empties here.
            if (!((row.centerY - (size * 0.5f)) > topEdge)) {
                return;
            }
            rows.remove(0);

            recycled = row;
        }
    }

    @Override
    public final void onGameStart() {
    }

    @Override
    public final void onFrameStart() {
    }

}
