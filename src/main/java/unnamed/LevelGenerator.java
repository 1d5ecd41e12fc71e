/*
 * Builds the scrolling level as a list of rows ordered from top to bottom and moves the walls and
 * sensors along with distance. onGameStart must run before update, because it sets the column
 * grid, creates the wall and sensor bodies and fills the pool of border row heights. When the list
 * is empty, update fills the view with id-0 border rows. Each update then may append one platform
 * row with random gaps, followed by a border row with the same id. onUpdate drops rows from the
 * top once they pass the top edge and destroys their fragment and bonus bodies. The color pattern
 * changes every colorCount ids, and a skin change recolors every row.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.Fragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

public final class LevelGenerator extends LevelBehavior {
    /**
     * These static bodies are created in onGameStart and moved on every update to follow distance.
     */
    private Body rightWall;
    private Body leftWall;
    private Body topSensor;
    private Body bottomSensor;

    // total quad
    private int columnCount;
    // single quad size
    private float columnWidth;

    /**
     * Index into the skin colors of the current pattern.
     */
    private int patternIndex;
    /**
     * Id where the current color pattern began; the next pattern is picked at nextSpecialRow +
     * colorCount.
     */
    private int nextSpecialRow;

    /**
     * Ordered from top, at index 0, to bottom. After the first fill, each id has a platform row
     * followed by a border row.
     */
    public final ArrayList<Stage> rows = new ArrayList<Stage>();
    private final GameEngine2 game;

    public LevelGenerator(GameEngine2 game) {
        this.game = game;

        // With colors present, every row takes one new pattern. Without them, every row and
        // currentStyle become -1.
        game.addListener(new EngineListener2() {
            @Override
            public void onUpdate(GameEngine engine) {
            }

            @Override
            public void onSkinChanged(GameEngine engine, BaseSettings prev, BaseSettings next) {
                GameEngine2 e = (GameEngine2) engine;
                currentStyle = e.getSkin().colors != null ? pickPattern() : -1;

                for (int i = 0; i < rows.size(); i++) {
                    Stage stage = rows.get(i);
                    if (e.getSkin().colors != null) {
                        stage.color = currentStyle;
                        stage.nextColor = currentStyle;
                    } else {
                        stage.nextColor = -1;
                        stage.color = -1;
                        currentStyle = -1;
                    }
                }
            }
        });
    }


    private Stage createRow(int rowId, float bottom, int color, int rand) {
        // The height comes from the pool, and the centre sits half a height below bottom. For
        // example, bottom 10 and height 2 give y 9.
        float randomWidth = randomWidths[GameEngine2.random.nextInt(randomWidths.length)];
        float borderWidth = game.getSkin().tileSize;

        float y = bottom - randomWidth * .5f;
        Stage row = new Stage(y, randomWidth, rowId, color, rand);
        row.addFragment(new Fragment(row, Fragment.Type.BORDER_LEFT, game.getBounds().left + borderWidth * .5f, borderWidth));
        // The right border is placed from columnWidth * columnCount, so it tracks the rounded
        // column grid rather than bounds.right.
        row.addFragment(new Fragment(row, Fragment.Type.BORDER_RIGHT, game.getBounds().left + columnWidth * columnCount - borderWidth * .5f, borderWidth));
        return row;
    }

    private Fragment createFragment(Stage row, Fragment.Type type, float width, float offset) {
        // offset arrives as the left edge and is turned into the centre.
        offset = offset + .5f * width;

        // density & friction
        FixtureDef fragmentBodyDef = new FixtureDef();
        fragmentBodyDef.density = 10;
        fragmentBodyDef.friction = game.getSkin().platformFriction;

        if (type == Fragment.Type.BORDER_RIGHT || type == Fragment.Type.BORDER_LEFT) {
            return new Fragment(row, type, offset, width);
        } else {
            // Only inner fragments get a static box, narrowed by platformGap to leave a visible
            // seam.
            float fragW = width - game.getSkin().platformGap;
            float fragHeight = game.getSkin().platformThickness;

            Body body = BodyFactory.createBoxBody(BodyDef.BodyType.StaticBody, fragmentBodyDef, offset, row.y, fragW, fragHeight);
            return new Fragment(row, type, offset, width, body);
        }
    }

    /**
     * Pool of row heights, filled in onGameStart and drawn from by createRow.
     */
    private final Float randomWidths[] = new Float[10];

    /**
     * Gap column indices in ascending order with no duplicates.
     */
    private final TreeSet<Integer> gaps = new TreeSet<Integer>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1.compareTo(o2);
        }
    });

    /**
     * Color used for new rows, or -1 when the skin has no colors.
     */
    int currentStyle = -1;

    private static FixtureDef createWallDef() {
        FixtureDef bodyDef = new FixtureDef();
        bodyDef.density = 10f;
        return bodyDef;
    }

    /**
     * Wall centres half a unit outside the bounds, set in onGameStart.
     */
    private float leftBound = 0;
    private float rightBound = 0f;

    @Override
    public final void reset() {
        rows.clear();
    }

    @Override
    public final void update(float delta) {
        // Move sensor
        float rheight = (game.getBounds().top - game.getBounds().bottom) * .5f;
        // For example, a bounds height of 20 and distance 100 give a view from 90 to 110.
        float yTop = game.distance + rheight;
        float yBottom = game.distance - rheight;

        // Move walls
        float width = game.getSkin().wallInset;
        // Each sensor sits half a unit beyond its view edge, and the top one is raised by a
        // further full ball width.
        bottomSensor.setTransform(0, yBottom - .5f, 0f);
        topSensor.setTransform(0, yTop + .5f + game.getSkin().ballStyle.halfWidth * 2, 0f);
        // The walls are pulled inward by wallInset and follow distance vertically.
        leftWall.setTransform(leftBound + width, game.distance, 0f);
        rightWall.setTransform(rightBound - width, game.distance, 0f);

        if (rows.isEmpty()) {
            if (game.getSkin().colors != null) {
                currentStyle = game.getSkin().colors[patternIndex];
            } else {
                currentStyle = -1;
            }

            // Rows are filled from the top down. A row whose lower edge would pass yBottom is
            // dropped, so part of the bottom can stay empty.
            float rowTop = yTop;
            while (rowTop > yBottom) {
                Stage row = createRow(0, rowTop, currentStyle, currentStyle);
                rowTop = row.y - row.halfHeight;
                if (rowTop > yBottom) {
                    rows.add(row);
                }
            }
        }

        Stage lastRow = rows.get(rows.size() - 1);

        float lastRowBottom = lastRow.y + lastRow.halfHeight;
        if (lastRowBottom > yBottom) {
            int id = lastRow.id + 1;
            int color = currentStyle;
            int lastPattern = currentStyle;

            // For example, colorCount 5 and nextSpecialRow 10 switch patterns at id 15. The
            // platform row keeps the old color, and only lastPattern, the border row's last
            // argument, takes the new one.
            if (id == nextSpecialRow + game.getSkin().colorCount) {
                nextSpecialRow = id;
                if (game.getSkin().colors != null) {
                    currentStyle = pickPattern();
                    lastPattern = currentStyle;
                }
            }

            // Without colors every value is -1, and nextSpecialRow stays ahead of id.
            if (game.getSkin().colors == null) {
                currentStyle = -1;
                color = currentStyle;
                lastPattern = currentStyle;
                nextSpecialRow = id + game.getSkin().colorCount;
            }


            // The platform row sits directly below the last row and is gapRowHeight tall.
            float y = lastRow.y - lastRow.halfHeight - game.getSkin().gapRowHeight / 2f;
            Stage row = new Stage(y, game.getSkin().gapRowHeight, id, color, color);

            gaps.clear();
            // gapCountMin plus 0 to gapCountRange-1 picks, within columns 1 to columnCount-2. The
            // TreeSet sorts and drops duplicates, so a row may get fewer gaps.
            int num = game.getSkin().gapCountMin + GameEngine2.random.nextInt(game.getSkin().gapCountRange);
            boolean freeLeft = true;
            boolean freeRight = true;
            for (int i = 0; i < num; i++) {
                // Gaps fall only in columns 1 to columnCount - 2. freeLeft and freeRight turn
                // false when a gap sits next to the leftmost or rightmost column.
                int gapNumber = GameEngine2.random.nextInt(columnCount - 2) + 1;
                gaps.add(gapNumber);
                freeLeft = (gapNumber == 1) ? false : freeLeft;
                freeRight = (gapNumber == columnCount - 2) ? false : freeRight;
            }
            // The sentinel closes the last run at the right edge and is never a real gap.
            gaps.add(columnCount);

            float lastPos = game.getBounds().left;
            int index = 0;
            int lastGap = 0;
            // For example, 6 columns and gaps {2, 4, 6} give runs over columns 0–1, 3 and 5, with
            // gaps at columns 2 and 4.
            for (int g : gaps) {
                Fragment f = null;
                int diff = g - lastGap;
                if (diff > 0) {
                    float w = columnWidth * diff;

                    // The first and last runs become T_LEFT or T_RIGHT platforms. When a gap sits
                    // next to the wall column, they become border types instead, which
                    // createFragment builds with no body argument.
                    if (index == 0 || index == gaps.size() - 1) {
                        if (freeLeft && index == 0) {
                            f = createFragment(row, Fragment.Type.T_LEFT, w, lastPos);
                        } else if (freeRight && index == gaps.size() - 1) {
                            f = createFragment(row, Fragment.Type.T_RIGHT, w, lastPos);
                        } else {

                            if (index == gaps.size() - 1) {
                                f = createFragment(row, Fragment.Type.BORDER_RIGHT, w, lastPos);
                            } else {
                                f = createFragment(row, Fragment.Type.BORDER_LEFT, w, lastPos);
                            }
                        }
                    } else {
                        f = createFragment(row, Fragment.Type.DEFAULT, w, lastPos);
                    }
                }

                if (f != null) {
                    float step = f.width + columnWidth;
                    lastPos += step;

                    row.addFragment(f);
                } else {
                    // An empty run between adjacent gaps still moves past its gap column.
                    lastPos += columnWidth;
                }

                lastGap = g + 1;
                index++;
            }
            rows.add(row);

            // The matching border row is placed directly below the platform row.
            Stage newLastRow = createRow(id, row.y - row.halfHeight, color, lastPattern);
            rows.add(newLastRow);
        }
    }

    @Override
    public final void onUpdate(GameEngine engine) {
        GameEngine2 engine2 = (GameEngine2) engine;

        while (rows.size() > 0) {
            Stage stage = rows.get(0);
            // Removal stops at the first row that is still in range, which relies on the
            // top-to-bottom order.
            if (stage.y - stage.height > engine2.getTopEdge()) {
                while (stage.fragments.size() > 0) {
                    Fragment fragment = stage.fragments.get(0);
                    Bonus bonus = fragment.bonus;
                    if (bonus != null) {
                        // Bonus bodies hang off fragments, so they are destroyed along with them.
                        PhysicsWorld.getInstance().destroyBody(bonus.body);
                    }
                    PhysicsWorld.getInstance().destroyBody(fragment.body);
                    stage.fragments.remove(0);
                }
                rows.remove(0);
            } else {
                break;
            }
        }
    }

    @Override
    public final void onSkinChanged(GameEngine engine, BaseSettings prev, BaseSettings next) {
    }

    @Override
    public final void onGameStart() {
        nextSpecialRow = 0;
        // Column count and column width
        columnCount = (int) (game.getBounds().getWidth() / game.getSkin().maxColumnWidth) + 1;
        columnWidth = MathUtils.roundTo(game.getBounds().getWidth() / (float) columnCount, 6);

        // Top and bottom bodies
        FloatRect bounds = game.getBounds();
        float height = bounds.getHeight();
        float dx = bounds.left - bounds.right;
        topSensor = BodyFactory.createBoxBody(BodyDef.BodyType.StaticBody, createWallDef(), 0, 0, dx, 1);
        bottomSensor = BodyFactory.createBoxBody(BodyDef.BodyType.StaticBody, createWallDef(), 0, 0, dx, 1);

        // Create walls
        leftBound = bounds.left - .5f;
        rightBound = bounds.right + .5f;
        leftWall = BodyFactory.createBoxBody(BodyDef.BodyType.StaticBody, createWallDef(), leftBound, 0, 1, height);
        rightWall = BodyFactory.createBoxBody(BodyDef.BodyType.StaticBody, createWallDef(), rightBound, 0, 1, height);
        // WallMarker user data lets the BallManager listener recognize wall hits.
        leftWall.setUserData(new WallMarker());
        rightWall.setUserData(new WallMarker());

        // Row heights are drawn from a fixed pool of 10 values between borderRowHeightMin and
        // borderRowHeightMax.
        for (int i = 0; i < randomWidths.length; i++) {
            float min = game.getSkin().borderRowHeightMin;
            float max = game.getSkin().borderRowHeightMax;
            float rand = GameEngine2.random.nextFloat();
            randomWidths[i] = MathUtils.roundTo((max - min) * rand + min, 4);
        }
    }

    @Override
    public final void onFrameStart() {
    }

    /**
     * Returns a random color that differs from the previous index whenever more than one color
     * exists. A repeat steps down by one, or up from 0; for example, with 3 colors and previous 0,
     * a draw of 0 gives 1.
     */
    final int pickPattern() {
        int nextIndex;
        if (game.getSkin().colors.length == 1) {
            nextIndex = 0;
        } else {
            nextIndex = GameEngine2.random.nextInt(game.getSkin().colors.length);
            if (nextIndex == patternIndex) {
                if (nextIndex > 0) {
                    nextIndex--;
                } else {
                    nextIndex++;
                }
            }
        }
        patternIndex = nextIndex;
        return game.getSkin().colors[patternIndex];
    }
}
