/*
 * Holds the settings the game reads for one skin: atlas sprites wrapped in SpriteHolder types,
 * sound and music resource ids, colors, and level-layout sizes. Subclasses fill these fields in
 * their constructors, and any field a subclass leaves alone keeps its Java default, such as
 * showBackground staying false.
 */
package unnamed;

@SuppressWarnings("unused")
public abstract class Skin extends BaseSettings {

    // atlas sprite
    public CenterVerticalSide centerLeft;
    public CenterVerticalSide centerRight;
    public BorderLeft borderLeft;
    public BorderRight borderRight;
    public TPiece tLeft;
    public TPiece tRight;

    public PointSound pointSound;
    public MultiBallSound multiBallSound;
    public SlowSpeedSound slowSpeedSound;
    public SuperBallSound superBallSound;
    public MultiBonusSound multiBonusSound;

    public ScoreStyle scoreStyle;
    public PauseIcon pauseIcon;
    public ScoreDigits scoreDigits;
    // Background
    public FloatRect[] backgrounds;

    /**
     * Stays false unless a subclass sets it; Skin1 does and Skin2 does not.
     */
    public boolean showBackground;

    public int music;
    public int loseSound;
    public int[] colors;

    /**
     * Set on its own by each subclass and need not equal colors.length.
     */
    public int colorCount;

    public int presentation;

    // Ball per skin
    public int bonusRowsMin;
    public int bonusRowsMax;
    public int gapCountRange;
    public int gapCountMin;
    public float gapRowHeight;
    public float bonusOffsetY;
    public float platformThickness;
    public float ballRadius;
    public float borderRowHeightMin;
    public float borderRowHeightMax;
    public float tileSize;
    public float bonusOuterInset;
    public float wallInset;
    public float maxColumnWidth;
    public float platformGap;
    public float platformFriction;

    public float bonusHeight;
    public float bonusWidth;

    public CenterHorizontal centerStyle;
    public BallStyle ballStyle;

    /**
     * Final and set here, so it is 1 for every subclass.
     */
    protected final int skinIndex = 1;

    /**
     * Of Skin1 and Skin2, only Skin2 sets this to true.
     */
    public boolean bonusEnabled = false;

    public Skin(final GameEngine engine) {
        super(engine);
    }
}
