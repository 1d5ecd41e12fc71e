package unnamed;

/**
 * Settings filled in by each skin's constructor; fields left unset keep Java defaults, such as
 * showBackground false.
 */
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

    public boolean showBackground;

    public int music;
    public int loseSound;
    public int[] colors;

    /**
     * Set apart from colors.length and must not exceed it; both skins use 5.
     */
    public int colorCount;

    public int presentation;

    // Ball per skin
    public int ballCountStart;
    public int ballCountMax;
    public int bonusMinLevel;
    public int bonusChance;
    public float ballSpeedMin;
    public float ballSpeedStep;
    public float ballSpeedMax;
    public float ballRadius;
    public float gravityFactor;
    public float spawnInterval;
    public float fragmentHeight;
    public float fragmentSpacing;
    public float bonusSpacing;
    public float borderWidth;
    public float digitSpacing;
    public float scoreSize;

    public float centerWidth;
    public float tWidth;

    public CenterHorizontal centerStyle;
    public BallStyle ballStyle;

    /**
     * Same value for every skin.
     */
    protected final int skinIndex = 1;

    /**
     * Off unless a skin turns it on.
     */
    public boolean bonusEnabled = false;

    public Skin(final GameEngine engine) {
        super(engine);
    }
}
