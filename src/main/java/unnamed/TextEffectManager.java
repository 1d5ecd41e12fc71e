/*
 * Keeps a list of spawn points. update adds the frame delta to each y. onUpdate ages each entry
 * from its timestamp, sets progress and drops entries older than 800 ms. Both passes synchronize
 * on the list itself.
 */
package unnamed;

import java.util.ArrayList;

public final class TextEffectManager extends LevelBehavior {
    public static float fadeScale = .5f;


    public TextEffectManager() {
    }

    public final ArrayList<SpawnPoint> texts = new ArrayList<SpawnPoint>();

    @Override
    public final void reset() {
        texts.clear();
    }

    @Override
    public final void update(float delta) {
        synchronized (texts) {
            for (int i = 0; i < texts.size(); i++) {
                SpawnPoint spawn = texts.get(i);
                spawn.y += delta;
            }
        }
    }

    @Override
    public final void onUpdate(GameEngine engine) {
        synchronized (texts) {
            for (int i = 0; i < texts.size(); i++) {
                SpawnPoint spawn = texts.get(i);
                long timeAlive = System.currentTimeMillis() - spawn.timestamp;
                // Entries live 800 ms. progress is the age fraction from 0 to 1, so 400 ms gives 0.5.
                if (timeAlive > 800L) {
                    // Stepping i back after a removal keeps the following entry from being
                    // skipped.
                    texts.remove(i);
                    i--;
                } else {
                    spawn.progress = timeAlive / 800.0F;
                }
            }
        }
    }

    @Override
    public final void onSkinChanged(GameEngine engine, BaseSettings prev, BaseSettings next) {
    }

    @Override
    public final void onGameStart() {
    }

    @Override
    public final void onFrameStart() {
    }
}
