/*
 * Animated player sprite that loads six frame sequences from disk, starts standing at (100, 100),
 * and moves within fixed window bounds. The move methods shift x or y and undo the shift if it
 * crosses a bound. The step method, called once per tick, picks the frame sequence for the current
 * state and advances through it.
 */
package pnf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 游戏精灵类
 * 
 * */
public class Fight {
	BufferedImage hoof[] = new BufferedImage[8];

	BufferedImage rush[] = new BufferedImage[8];

	BufferedImage stop[] = new BufferedImage[6];

	BufferedImage attack1[] = new BufferedImage[10];
	BufferedImage attack2[] = new BufferedImage[11];
	BufferedImage attack3[] = new BufferedImage[9];

	BufferedImage image;

	int w;

	int h;

	int x;

	int y;

	/**
	 * Indexed by state: HOOF moves 7 pixels and RUSH moves 10; the vertical moves always use the
	 * HOOF entry.
	 */
	int[] speed = new int[2];

	// 精灵状态
	int state;
	public static final int HOOF = 0;
	public static final int RUSH = 1;
	public static final int STOP = 2;
	public static final int ATTACK = 3;

	public Fight() throws IOException {
		for (int i = 0; i < attack1.length; i++)
			attack1[i] = ImageIO.read(new File("素材/pg1_" + (i + 1) + ".png"));
		for (int i = 0; i < attack2.length; i++)
			attack2[i] = ImageIO.read(new File("素材/pg2_" + (i + 1) + ".png"));
		for (int i = 0; i < attack3.length; i++)
			attack3[i] = ImageIO.read(new File("素材/pg3_" + (i + 1) + ".png"));
		for (int i = 0; i < hoof.length; i++)
			hoof[i] = ImageIO.read(new File("lib/xz_" + (i + 1) + ".png"));
		for (int i = 0; i < rush.length; i++)
			rush[i] = ImageIO.read(new File("lib/bp_" + (i + 1) + ".png"));
		for (int i = 0; i < stop.length; i++)
			stop[i] = ImageIO.read(new File("lib/zl_" + (i + 1) + ".png"));
		state = STOP;
		// Starting size comes from the first attack frame; step later replaces it with the size of
		// the frame being shown.
		w = attack1[0].getWidth();
		h = attack1[0].getHeight();
		x = 100;
		y = 100;
		speed[HOOF] = 7;
		speed[RUSH] = 10;
		image = stop[0];
	}

	/**
	 * 向右移动
	 */
	void rightMove() {
		x += speed[state];
		// Undoing the move keeps x below 1200 - w, so the right edge stays inside the 1200-pixel
		// width.
		if (x >= 1200 - w)
			x -= speed[state];
	}

	/**
	 * 向左移动
	 */
	void leftMove() {
		x -= speed[state];
		if (x <= -116)
			x += speed[state];
	}

	/**
	 * 向上移动
	 */
	void upMove() {
		y -= speed[HOOF];
		if (y <= -30)
			y += speed[HOOF];
	}

	/**
	 * 向下移动
	 */
	void downMove() {
		y += speed[HOOF];
		if (y >= 660 - h)
			y -= speed[HOOF];
	}

	/**
	 * Static, so one frame counter is shared by every Fight and keeps counting across state
	 * changes.
	 */
	protected static int index = 0;

	/**
	 * 响应精灵的每一步
	 * */
	void step() {
		BufferedImage[] fight = null;
		switch (state) {
		case STOP:
			fight = stop;
			break;
		case HOOF:
			fight = hoof;
			break;
		case RUSH:
			fight = rush;
			break;
		}
		// ATTACK matches no case, so the previous image and size are kept.
		if (fight != null) {
			// Each frame shows for two steps: index 0 and 1 give frame 0, index 2 and 3 give frame
			// 1; with 6 STOP frames, index 12 wraps back to frame 0.
			image = fight[(index++ / 2) % fight.length];
			w = image.getWidth();
			h = image.getHeight();
		}
	}

}
