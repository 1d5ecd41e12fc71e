package unnamed;

public final class PlatformRenderer extends Renderable<GameEngine2, Skin> {

    private final QuadBuilder builder = QuadBuilder.INSTANCE;

    @Override
    public final void draw(RenderBatch batch) {
        // There must be at least one row, since get(0) throws on an empty list.
        LevelSettings row = engine.background.rows.get(0);

        builder.create(row.bounds, row.width, row.height, 0f, row.centerY).draw(batch);

        // following rows are placed relative to the first one
        for (int index = 1; index < engine.background.rows.size(); index++) {
            LevelSettings next = engine.background.rows.get(index);

            // Only the texture comes from each row. Its position and size follow the first row,
            // one height further down per index.
            builder.create(next.bounds, row.width, row.height, 0f, row.centerY - row.height * index).draw(batch);
        }
    }


}
