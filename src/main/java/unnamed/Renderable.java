package unnamed;

import android.content.Context;

/**
 * One layer of the scene: it draws what the engine holds with the sprites of the skin.
 */
public abstract class Renderable<ENGINE extends GameEngine, SKIN extends BaseSettings> {

	protected ENGINE engine;
	protected SKIN skin;
	protected Context context;
	protected RenderBatch batch;

	public void init(ENGINE engine, Context context) {
		this.engine = engine;
		this.context = context;
	}

	public void setBatch(RenderBatch batch) {
		this.batch = batch;
	}

	public void applySkin(SKIN skin) {
		this.skin = skin;
	}

	public abstract void draw(RenderBatch batch);
}
