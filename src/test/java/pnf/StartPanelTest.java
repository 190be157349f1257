/*
 * Tests the game panel's rules by driving a real StartPanel through its key handlers and its paint
 * and step methods directly, with no running timer. setUp clears the static plant grid and presses
 * Enter, so each test starts in RUNNING. The helper get reads private fields such as state and
 * level by reflection. Tests swap in hand-built zombie, plant and bullet arrays to isolate one
 * interaction, and timing rules are checked with real sleeps, so they depend on wall-clock delays.
 */
package pnf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 每项玩法一个测试：真实的 StartPanel、Fight、Plants、Zombles、Bullet 与占位图片，按键处理和定时器方法直接调用
 */
class StartPanelTest {
	StartPanel sp;
	/**
	 * A 1x1 off-screen image whose Graphics lets the paint methods run without any window.
	 */
	Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	@BeforeEach
	void setUp() throws Exception {
		Plants.t = new boolean[5][10]; // 格子占用是静态的，每个面板重新开始
		sp = new StartPanel();
		sp.processGameStartKey(KeyEvent.VK_ENTER);
	}

	/**
	 * Fails with NoSuchFieldException if the name is absent, and getInt fails if the field is not
	 * an int-compatible type.
	 */
	static int get(StartPanel sp, String name) throws Exception {
		Field f = StartPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(sp);
	}

	/**
	 * Only position and row are set; blood, speed and the rest keep Zombles' defaults.
	 */
	Zombles zomble(int x, int ry) {
		Zombles z = new Zombles();
		z.x = x;
		z.ry = ry;
		return z;
	}

	@Test
	void enterStartsTheGame() throws Exception {
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
	}

	@Test
	void arrowsMoveStopAtBoundsAndTurn() {
		sp.processRunningKey(KeyEvent.VK_RIGHT);
		assertEquals(107, sp.fight.x);
		sp.fight.x = 1200 - sp.fight.w - 1;
		sp.processRunningKey(KeyEvent.VK_RIGHT);
		assertEquals(1200 - sp.fight.w - 1, sp.fight.x);
		sp.fight.x = 100;
		sp.fight.y = -25;
		sp.processRunningKey(KeyEvent.VK_UP);
		assertEquals(-25, sp.fight.y);
		sp.processRunningKey(KeyEvent.VK_LEFT);
		assertEquals(StartPanel.LEFT, sp.direction);
		// Turning left from x 100 shifts by 50 as well as the 7 step, giving 43.
		assertEquals(100 - 50 - 7, sp.fight.x);
	}

	@Test
	void secondTapWithin110To200msRushes() throws Exception {
		sp.processRunningKey(KeyEvent.VK_RIGHT);
		Thread.sleep(150);
		sp.processRunningKey(KeyEvent.VK_RIGHT);
		assertEquals(Fight.RUSH, sp.fight.state);
		assertEquals(100 + 7 + 10, sp.fight.x);
	}

	@Test
	void xHitsTheZombieInFrontInItsRow() throws Exception {
		// 精灵 (100,100) 250x200 朝右：前半身 x 225..350，脚线 281 靠近第 2 行 ry 291
		Zombles z = zomble(250, 291), behind = zomble(120, 291), otherRow = zomble(250, 491);
		sp.zombles = new Zombles[] { z, behind, otherRow };
		int blood = z.blood;
		sp.processRunningKey(KeyEvent.VK_X);
		Thread.sleep(600); // 10 帧，每帧 40 ms，第 5 帧出手
		assertEquals(blood - 4, z.blood);
		// The hit costs 4 blood and shifts x by speed*5; the zombie behind the front half and the
		// one in another row are untouched.
		assertEquals(250 + z.speed * 5, z.x);
		assertEquals(120, behind.x);
		assertEquals(250, otherRow.x);
	}

	@Test
	void xCombo() throws Exception {
		// Presses 350 ms apart cycle the combo counter 1, 2, 3, then back to 1.
		int[] expected = { 1, 2, 3, 1 };
		for (int a : expected) {
			sp.processRunningKey(KeyEvent.VK_X);
			assertEquals(a, sp.attack);
			Thread.sleep(350);
		}
		sp.processRunningKey(KeyEvent.VK_X);
		sp.processRunningKey(KeyEvent.VK_X); // 太快：不攻击
		assertEquals(2, sp.attack);
		Thread.sleep(600);
		sp.processRunningKey(KeyEvent.VK_X); // 超过 500 ms：重新从 1 开始
		assertEquals(1, sp.attack);
	}

	@Test
	void skillKillsInsideItsHitBoxAndRestartsCooldown() throws Exception {
		// 精灵 (100,100) 朝右：技能最后一帧画在 (340,-20) 544x440，判定框与之相同
		Zombles hit = zomble(500, 491), missed = zomble(900, 491);
		sp.zombles = new Zombles[] { hit, missed };
		sp.processRunningKey(KeyEvent.VK_D);
		assertEquals(StartPanel.DZ, get(sp, "state"));
		// Each repaint advances the skill animation; the 5000 cap stops a stuck state from hanging
		// the test.
		for (int i = 0; i < 5000 && get(sp, "state") == StartPanel.DZ; i++)
			sp.paintState(g);
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
		sp.checkBlood();
		assertArrayEquals(new Zombles[] { missed }, sp.zombles);
		// Painting the HUD recomputes dzcd, which reads 10 right after the skill, and the second D
		// is refused.
		sp.paintScoreAndLife(g);
		assertEquals(10, sp.dzcd);
		sp.processRunningKey(KeyEvent.VK_D);
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
	}

	@Test
	void plantsShootAndBulletsHitOrLeave() {
		Plants p = sp.plants[0];
		p.iz = 0;
		// The other-row zombie takes whichever of rows 191 and 291 the plant is not in.
		Zombles z = zomble(950, p.ry), far = zomble(1000, p.ry), otherRow = zomble(950, p.ry == 191 ? 291 : 191);
		sp.plants = new Plants[] { p };
		sp.zombles = new Zombles[] { z, far, otherRow };
		sp.shootAction();
		assertEquals(1, sp.bullets.length);
		int blood = z.blood;
		// Placing the bullet on the zombie makes pengAction consume it and deal 2 damage.
		sp.bullets[0].x = z.x;
		sp.pengAction();
		assertEquals(0, sp.bullets.length);
		assertEquals(blood - 2, z.blood);
		sp.bullets = new Bullet[] { p.shoot() };
		// Past x 1100 the bullet counts as out of bounds.
		sp.bullets[0].x = 1101;
		sp.outOfBoundAction();
		assertEquals(0, sp.bullets.length);
	}

	@Test
	void zombieWearsDownAPlantUntilItIsRemoved() {
		Plants p = sp.plants[0];
		Zombles z = zomble(p.rx, p.ry);
		sp.plants = new Plants[] { p };
		sp.indexs = new int[1];
		sp.zombles = new Zombles[] { z };
		for (int i = 0; i < 5000 && sp.plants.length == 1; i++) {
			sp.stepAction();
			sp.pengAction();
			sp.checkBlood();
		}
		assertEquals(0, sp.plants.length);
		assertTrue(p.blood <= 0);
		assertEquals(p.rx, z.x); // 接触期间僵尸停在原地
		assertEquals(1, sp.zombles.length);
	}

	@Test
	void deadZombieScoresAndZombieLeavingCostsALife() throws Exception {
		Zombles dead = zomble(500, 191), out = zomble(-90, 291), alive = zomble(500, 391);
		dead.blood = 0;
		sp.zombles = new Zombles[] { dead, out, alive };
		// Scores 1 for the zombie with blood 0; the zombie at x -90 is then removed by
		// outOfBoundAction, which adds a point and takes the only life.
		sp.checkBlood();
		assertEquals(1, sp.score);
		sp.outOfBoundAction();
		assertEquals(2, sp.score);
		assertEquals(0, sp.life);
		assertArrayEquals(new Zombles[] { alive }, sp.zombles);
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
		// State changes to GAME_OVER only on the next checkBlood, not when the life is lost.
		sp.checkBlood();
		assertEquals(StartPanel.GAME_OVER, get(sp, "state"));
	}

	@Test
	void zombiesAreReleasedInWavesOfLengthOverLevel() throws Exception {
		sp.zombles = new Zombles[0];
		sp.isNextLevel();
		sp.processNextLevelKey(KeyEvent.VK_N);
		sp.stepAction();
		int moved = 0;
		for (Zombles z : sp.zombles)
			if (z.x < 1200)
				moved++;
		assertEquals(5, moved);
		for (int i = 0; i < 50; i++)
			sp.stepAction();
		for (Zombles z : sp.zombles)
			assertTrue(z.x < 1200);
	}

	@Test
	void pauseAndResumeKeepTheCooldown() throws Exception {
		// Backdating by 3 s gives dzcd 7, that is 10 minus elapsed seconds.
		sp.timeDz = System.currentTimeMillis() - 3000;
		sp.paintScoreAndLife(g);
		assertEquals(7, sp.dzcd);
		sp.processRunningKey(KeyEvent.VK_P);
		assertEquals(StartPanel.PAUSE, get(sp, "state"));
		Thread.sleep(1100);
		sp.paintScoreAndLife(g);
		sp.processPauseKey(KeyEvent.VK_C);
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
		sp.paintScoreAndLife(g);
		// The 1.1 s spent paused is not counted, so dzcd is still 7.
		assertEquals(7, sp.dzcd);
	}

	@Test
	void clearedWaveLeadsToTheNextLevel() throws Exception {
		sp.zombles = new Zombles[0];
		sp.isNextLevel();
		assertEquals(StartPanel.NEXT_LEVEL, get(sp, "state"));
		sp.processNextLevelKey(KeyEvent.VK_N);
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
		// Level 2 starts with 2 lives, 6 plants and 10 zombies, against 1, 3 and 5 on a retry.
		assertEquals(2, get(sp, "level"));
		assertEquals(2, sp.life);
		assertEquals(6, sp.plants.length);
		assertEquals(10, sp.zombles.length);
	}

	@Test
	void xAfterGameOverRetriesTheLevel() throws Exception {
		sp.life = 0;
		sp.checkBlood();
		assertEquals(StartPanel.GAME_OVER, get(sp, "state"));
		sp.processGameoverKey(KeyEvent.VK_X);
		assertEquals(StartPanel.RUNNING, get(sp, "state"));
		// Retrying costs 10 points, so from 0 the score becomes -10.
		assertEquals(-10, sp.score);
		assertEquals(1, sp.life);
		assertEquals(3, sp.plants.length);
		assertEquals(5, sp.zombles.length);
	}
}
