/*
 * Configures skin number 1, which GameEngine2.createSkin builds. The constructor loads the skin_1
 * atlas, looks up each sprite by name and wraps it in its style or sound holder, then sets layout
 * sizes, colors and audio. atlas has to be assigned first, because every sprite lookup below goes
 * through it.
 */
package unnamed;

import android.graphics.Color;

import com.dorlavia.falldown.free.R;

@SuppressWarnings("unused")
public final class Skin1 extends Skin {

    public Skin1(final GameEngine engine) {
        super(engine);

        final int resId = R.drawable.skin_1;
        // The drawable and the properties file are loaded together as one atlas, and sprite names
        // below are looked up in it.
        atlas = new SkinAtlas(resId, "/skin_1.properties");
        id = 1;

        backgrounds = new FloatRect[] { atlas.find("background_1").sprite, atlas.find("background_2").sprite,
                atlas.find("background_3").sprite };
        // Unlike Skin2, this skin turns the background flag on.
        showBackground = true;

        gapRowHeight = 0.160f;
        bonusOffsetY = .040f;
        platformThickness = 0.032f;

        borderRowHeightMin = .120f;
        borderRowHeightMax = .26f;
        
        tileSize = .16f;
        bonusOuterInset = .056f;
        // Walls sit .048 in, wider than Skin2's .02.
        wallInset = .048f;

        maxColumnWidth = .22f;
        platformGap = .06f;

        gapCountMin = 1;
        gapCountRange = 2;

        platformFriction = .04f;

        bonusHeight = .1f;
        bonusWidth = .1f;

        bonusRowsMin = 3;
        bonusRowsMax = 6;
        // This ball radius is kept apart from BallStyle, whose own radius is fixed at .09.
        ballRadius = .06f;

        colors = new int[] { Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.GREEN, Color.RED, Color.BLUE };
        // colorCount is 5 while colors holds 6 entries.
        colorCount = 5;

        music = R.raw.music_skin_light_1;
        loseSound = R.raw.sound_skin_light_lose;

        // spriteSize 1 gives a ball width of .09 * 1 = .09.
        ballStyle = new BallStyle(atlas.find("ball").sprite, 1f);

        centerStyle = new CenterHorizontal(atlas.find("center_horizontal").sprite);

        centerLeft = new CenterVerticalSide(atlas.find("center_vertical_left").sprite);
        centerRight = new CenterVerticalSide(atlas.find("center_vertical_right").sprite);

        borderLeft = new BorderLeft(atlas.find("border_left").sprite);
        borderRight = new BorderRight(atlas.find("border_right").sprite);

        tLeft = new TPiece(atlas.find("t_left").sprite);
        tRight = new TPiece(atlas.find("t_right").sprite);

        pointSound = new PointSound(atlas.find("bonus_point").sprite);
        superBallSound = new SuperBallSound(atlas.find("bonus_super_ball").sprite);
        multiBallSound = new MultiBallSound(atlas.find("bonus_multi_ball").sprite);
        slowSpeedSound = new SlowSpeedSound(atlas.find("bonus_slow_speed").sprite);
        multiBonusSound = new MultiBonusSound(atlas.find("bonus_multi_bonus").sprite);

        scoreStyle = new ScoreStyle(atlas.find("score").sprite);
        // Digit sprites are listed 0 to 9, so an array index equals the digit it draws; the plus
        // sprite is passed separately.
        scoreDigits = new ScoreDigits(new FloatRect[] { atlas.find("0").sprite, atlas.find("1").sprite,
                atlas.find("2").sprite, atlas.find("3").sprite, atlas.find("4").sprite, atlas.find("5").sprite,
                atlas.find("6").sprite, atlas.find("7").sprite, atlas.find("8").sprite, atlas.find("9").sprite }, atlas
                .find("plus").sprite);
        // The pause sprite is paired with this skin's own pause drawable id.
        pauseIcon = new PauseIcon(atlas.find("pause").sprite, R.drawable.pause_icon_skin_1);

        style = "style";
        presentation = R.drawable.presentation_skin_1;
    }
}
