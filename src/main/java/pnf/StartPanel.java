/*
 * Runs a lane-based game on one Swing panel. The state field picks what paintState draws and how
 * clicks and keys are handled. A 50 ms java.util.Timer thread moves zombies and bullets and
 * resolves hits only while state is RUNNING, and action() then calls repaint in an endless loop.
 * Plants, zombies and bullets sit in arrays that are rebuilt for each level and shrunk by swapping
 * with the last element, so removals reorder them. The skill animation (state DZ) is advanced from
 * inside paintState, which finally calls daZhao and returns to RUNNING.
 */
package pnf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class StartPanel extends JPanel{
	/**
	 * Read and written by the key and mouse listeners, the timer thread and paint; holds one of
	 * the constants below.
	 */
	private int state; //游戏的当前状态
	public static final int START = 0; 
	public static final int RUNNING = 1;
	public static final int PAUSE = 2;
	public static final int NEXT_LEVEL = 3;
	public static final int GAME_OVER = 4;
	public static final int GAME_WIN = 5;
	/**
	 * Entered from processRunningKey on D when dzcd is 0; paintState sets RUNNING again once the
	 * last skill frame has shown.
	 */
	public static final int DZ = 6;
	/**
	 * Millisecond timestamp the skill cooldown counts from. daZhao sets it, and resuming from
	 * pause back-dates it so the frozen remaining seconds carry over.
	 */
	long timeDz;
	int cd=10;
	/**
	 * Remaining cooldown in whole seconds, recomputed in paintScoreAndLife; the D key only works
	 * when it is 0.
	 */
	int dzcd;
	private int level;//当前关数
	int score = 0 ;//当前得分
	int life ;
	
	/**
	 * true faces right; it chooses which half of the fighter collides and where skill frames are
	 * placed.
	 */
	boolean direction = true;
	public static final boolean LEFT = false;
	public static final boolean RIGHT = true;
	/**
	 * timeX, timeRight and timeLeft hold the last X, RIGHT and LEFT press times, used for the
	 * combo and double-tap windows.
	 */
	long timeX;
	int attack = 1;
	long timeRight;
	long timeLeft;
	long time2;
	Plants[] plants = new Plants[0];
	/**
	 * Parallel to plants: a per-plant contact counter used by plantKx. plantDie swaps both arrays
	 * identically so index i keeps matching.
	 */
	int[] indexs = new int[0];
	Zombles[] zombles = new Zombles[0];
	Bullet[] bullets = new Bullet[0];
	Fight fight;
	public static BufferedImage background;
	public static BufferedImage[] starts = new BufferedImage[2];
	public static BufferedImage gameWin, gameOver;
	public static ImageIcon pause, nextLevel;
	public static BufferedImage statusBar;
	public static BufferedImage[] jiNengs_1 = new BufferedImage[16];
	public static BufferedImage[] jiNengs_2 = new BufferedImage[12];
	public static BufferedImage jiNeng;
	int dzindex;
	int dzi;
	/**
	 * Level 1 gives 3 plants, 5 zombies and 5/5 = 1 life. Images come from the static block, which
	 * runs before any constructor.
	 */
	public StartPanel() throws IOException {
		this.level = 1;
		plants= new Plants[level*3];
		indexs = new int[plants.length];
		zombles = new Zombles[level*5];
		life = zombles.length/5;
		for (int i = 0; i < plants.length; i++) {
			plants[i] = new Plants();
		}
		for (int i = 0; i < zombles.length; i++) {
			zombles[i] = new Zombles();
		}
		fight = new Fight();
	}
	/**
	 * Draw order sets layering: background, plants, bullets, fighter, zombies, then the HUD and
	 * the state overlay on top of everything.
	 */
	public void paint(Graphics g){
		g.drawImage(background, -150, 0, background.getWidth(), background.getHeight(), null);
		paintPlants(g);
		paintBullets(g);
		paintFight(g);
		paintZmb(g);
		paintScoreAndLife(g);
		paintState(g);
	}
	/**
	 * Default full-screen placement for the first skill frame sequence; restored when the skill
	 * ends.
	 */
	int dzx = 0;
	int dzy = 80;
	int dzw = 1100;
	int dzh = 491;
	int index;
	/**
	 * Number of paints between skill frame changes: 50 at first, 100 for the second sequence, and
	 * 25 after any skill has finished.
	 */
	int dztime = 50;
	/**
	 * indexZ counts timer ticks for releasing zombies; zomblexs is how many zombies at the front
	 * of the array are moving.
	 */
	int indexZ;
	int zomblexs;
	public void paintState(Graphics g ){
		switch (state) {
		case START:
				// index++/2000%2 switches between the two start images every 2000 paints.
				g.drawImage(starts[index++/2000%2], 0, 0, this.getWidth(),this.getHeight(), null);
				g.drawString("单击任意位置或者按“ENTER”开始游戏", 300, 630);
			break;
		case PAUSE:
			g.drawImage(pause.getImage(), 300, 50, null);
			g.drawString("单击任意位置或者按“C”继续游戏" , 350, 460);
			break;
		case NEXT_LEVEL:
			g.drawImage(nextLevel.getImage(), 300, 50, null);
			g.drawString("单击任意位置或者按“N”开始下一关" , 300,630);
			break;
		case GAME_OVER:
			g.drawImage(gameOver, 230, 100,637, 403, null);
				break;
		case GAME_WIN:
				g.drawImage(gameWin, -15, -15, null);
				g.drawString("单击任意位置或者按“ENTER”重新开始游戏" , 300, 650);
				break;
		case DZ:
			// Frames advance per paint, not per millisecond, so skill speed follows how often
			// paint runs.
			if (dzindex++ % dztime==0) {
				// dzi 0–15 shows the 16 jiNengs_1 frames full-screen; from 16 on,
				// jiNengs_2[dzi-16] is drawn next to the fighter.
				if(dzi >15) {
					if(dzi==16) {
						dztime=100;
						dzw = 544;
						dzh = 440;
						// Centres the 440-pixel-high frame on the fighter: y + h/2 - 220.
						dzy=fight.y +fight.h/2-220;
						if(direction)
							dzx=fight.x;
						else
							dzx=fight.x-250;
					}else if(dzi-15<6) {
						if(direction)
							dzx += 60;
						else
							dzx -= 60;
					}
					// At dzi 28 all 12 second-sequence frames have shown. daZhao hits using
					// jiNengs_2[11], then every animation field returns to its default.
					if((dzi-16) == 12) {
						daZhao();
						index=0;
						dzindex=0;
						dzi=0;
						dzx=0;
						dzy = 80;
						dzw = 1100;
						dzh = 491;
						dztime=25;
						state=RUNNING;
					}else 
						jiNeng = jiNengs_2[dzi++-16];
				}else
					jiNeng = jiNengs_1[dzi++];
				
			}
			// Drawn on every paint, so the current frame stays visible between changes.
			g.drawImage(jiNeng, dzx, dzy, dzw, dzh, null);
			break;
		default:
			// Reset in RUNNING and other states so the start animation begins fresh next time.
			index=0;
			break;
		}
	}
	/**
	 * Besides drawing, this computes dzcd as a side effect, so the cooldown only updates while the
	 * panel paints.
	 */
	public void paintScoreAndLife(Graphics g){
		int x = 1010;
		int y = 55;
		Font font = new Font("华文楷体", Font.BOLD, 25);
		g.setFont(font);
		g.setColor(Color.WHITE);	
		g.drawImage(statusBar, 1000, 0, null);
		g.drawString("当前关卡："+level, x, y);
		y+=30;
		g.drawString("分数："+score, x, y);
		y+=30;
		g.drawString("生命："+life, x, y);
		y+=30;
		g.drawString("僵尸数量：", x, y);
		y+=30;
		// Zombies left over the level's starting count of level*5.
		g.drawString(zombles.length+"/"+level*5, x, y);
		y+=30;
		g.drawString("植物数量："+plants.length, x, y);
		// Skipping the update while paused freezes dzcd; resuming rebuilds timeDz from it.
		if(state!=PAUSE) {
			long t = System.currentTimeMillis();
			// Example: 3.5 s after timeDz, (int)3500/1000 = 3 and 10 - 3 = 7. After 12 s the
			// result is -2, outside 0..120, so dzcd becomes 0.
			if((cd-((int)(t-timeDz)/1000))>=0 && (cd-((int)(t-timeDz)/1000))<=120)
				dzcd = cd-((int)(t-timeDz)/1000);
			else
				dzcd=0;
		}
		y += 30;
		g.drawString("技能CD："+dzcd, x, y );
		y+=80;
		g.drawString("\"ENTER\"：", x, y);
		y+=25;
		g.drawString("开始游戏", x, y);
		y+=35;
		g.drawString("\"X\"：", x, y);
		y+=25;
		g.drawString("普通攻击/复活", x, y);
		y+=35;
		g.drawString("\"D\"：技能", x, y);
		y+=35;
		g.drawString("\"P\"：暂停", x, y);
		y+=35;
		g.drawString("\"C\"：继续", x, y);
		y+=35;
		g.drawString("\"N\"：下一关", x, y);
		y+=35;
		g.drawString("\"ESC/Q\"：", x, y);
		y+=25;
		g.drawString("离开游戏", x, y);
	}
	public void paintFight(Graphics g){
		g.drawImage(fight.image, fight.x, fight.y, fight.w, fight.h, null);
	}
	/**
	 * Plants are drawn with their bottom edge on ry (top = ry - h); zombies below use the same
	 * rule with x instead of rx.
	 */
	public void paintPlants(Graphics g){
		for (int i = 0; i < plants.length; i++) {
			g.drawImage(plants[i].rzw.getImage(), plants[i].rx, plants[i].ry-plants[i].h, plants[i].w, plants[i].h, null);
		}
	}
	public void paintZmb(Graphics g){
		for (int i = 0; i < zombles.length; i++) {
			g.drawImage(zombles[i].rjs.getImage(), zombles[i].x, zombles[i].ry-zombles[i].h, zombles[i].w, zombles[i].h, null);
		}
	}
	public void paintBullets(Graphics g){
		for (int i = 0; i < bullets.length; i++) {
			g.drawImage(bullets[i].image.getImage(), bullets[i].x, bullets[i].y, bullets[i].w, bullets[i].h, null);
		}
	}
	/**
	 * Registers the listeners, starts the game timer, then loops on repaint and does not return,
	 * keeping the calling thread.
	 */
	public void action(){
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicks repeat the matching key handler for each state, except RUNNING, where a
				// click pauses.
				switch (state) {
				case START:
					state = RUNNING;
					break;
				case RUNNING:
					state = PAUSE;
					break;
				case PAUSE:
					// Back-dates timeDz so that cd minus the elapsed seconds equals the frozen
					// dzcd. For example, dzcd 7 gives timeDz = now - 3000, and the next
					// computation yields 7 again.
					timeDz = System.currentTimeMillis()-(cd-dzcd)*1000;
					state = RUNNING;
					break;
				case NEXT_LEVEL:
					level++;
					life++;
					bullets = new Bullet[0];
					// Plants grow by 3 per level with a cap of 50; zombies grow by 5 per level
					// with no cap.
					if(level*3>50)
						plants = new Plants[50];
					else
						plants= new Plants[level*3];
					indexs = new int[plants.length];
					Plants.t = new boolean[5][10];
					for (int i = 0; i < plants.length; i++) {
						plants[i] = new Plants();
					}
					zombles = new Zombles[level*5];
					for (int i = 0; i < zombles.length; i++) {
						zombles[i] = new Zombles();
					}
					// Resetting both counters restarts zombie release from tick zero for the new
					// wave.
					indexZ = 0;
					zomblexs = 0;
					state = RUNNING;
					break;
				case GAME_OVER:
					// Clicking after a loss retries the same level with lives reset to the level
					// number, and no score penalty, unlike the X key.
					life = level;
					bullets = new Bullet[0];
					plants= new Plants[level*3];
					indexs = new int[plants.length];
					Plants.t = new boolean[5][10];
					for (int i = 0; i < plants.length; i++) {
						plants[i] = new Plants();
					}
					zombles = new Zombles[level*5];
					for (int i = 0; i < zombles.length; i++) {
						zombles[i] = new Zombles();
					}
					indexZ = 0;
					zomblexs = 0;
					state = RUNNING;
					break;
				case GAME_WIN:
					// A click after a win resets score, level and lives and returns to the START
					// screen.
					score = 0;
					level = 1;
					life = 1;
					bullets = new Bullet[0];
					plants= new Plants[level*3];
					indexs = new int[plants.length];
					Plants.t = new boolean[5][10];
					for (int i = 0; i < plants.length; i++) {
						plants[i] = new Plants();
					}
					zombles = new Zombles[level*5];
					for (int i = 0; i < zombles.length; i++) {
						zombles[i] = new Zombles();
					}
					indexZ = 0;
					zomblexs = 0;
					state = START;
					break;
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int key = e.getKeyCode();
				switch (state) {
					case START:
						processGameStartKey(key);
					break;
					case RUNNING:
						processRunningKey(key);
						break;
					case PAUSE:
						processPauseKey(key);
						break;
					case GAME_OVER:
						processGameoverKey(key);
						break;
					case GAME_WIN:
						processGameWinKey	(key);
						break;
					case NEXT_LEVEL:
						processNextLevelKey(key);
					default:
						break;
				}				
			}
			// Releasing any key except X sets the fighter's state to STOP through stopFight.
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode()!= KeyEvent.VK_X){
					stopFight();
				}
			}
		});
		// Requests focus so key events reach this panel.
		requestFocus();
		// Logic runs on this timer thread while the listeners run on the Swing event thread. In
		// RUNNING, isNextLevel comes last so it sees every removal made in the tick; fight.step
		// runs in every state.
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				switch (state) {
					case RUNNING:
						stepAction();
						shootAction();
						pengAction();
						checkBlood();
						outOfBoundAction();
						isNextLevel();
						break;
					case START:
						break;
				}
				fight.step();
			}
		},0,50);
		
		while(true){
			repaint();
		}
	}
	void processGameoverKey(int key) {
		switch (key) {
		 case KeyEvent.VK_X:
			// Retrying with X costs 10 points, and the score can go below zero.
			score -= 10;
			life = level;
			bullets = new Bullet[0];
			plants= new Plants[level*3];
			indexs = new int[plants.length];
			Plants.t = new boolean[5][10];
			for (int i = 0; i < plants.length; i++) {
				plants[i] = new Plants();
			}
			zombles = new Zombles[level*5];
			for (int i = 0; i < zombles.length; i++) {
				zombles[i] = new Zombles();
			}
			indexZ = 0;
			zomblexs = 0;
			state = RUNNING;
			break;
		case KeyEvent.VK_ESCAPE:
				System.exit(0);
			break;
		default:
			break;
		}
	}
	void processGameWinKey(int key) {
		switch (key) {
			case KeyEvent.VK_ENTER:
				score = 0;
				level = 1;
				life = 1;
				bullets = new Bullet[0];
				plants= new Plants[level*3];
				indexs = new int[plants.length];
				Plants.t = new boolean[5][10];
				for (int i = 0; i < plants.length; i++) {
					plants[i] = new Plants();
				}
				zombles = new Zombles[level*5];
				for (int i = 0; i < zombles.length; i++) {
					zombles[i] = new Zombles();
				}
				indexZ = 0;
				zomblexs = 0;
				state = START;
					break;
			case KeyEvent.VK_Q:
				System.exit(0);
				break;
			case KeyEvent.VK_ESCAPE:
				System.exit(0);
				break;
		default:
			break;
		}
	}
	void processNextLevelKey(int key) {
		switch (key) {
		case KeyEvent.VK_ESCAPE:
				System.exit(0);
			break;
		case KeyEvent.VK_Q:
			System.exit(0);
			break;
		case KeyEvent.VK_N:
			level++;
			life++;
			bullets = new Bullet[0];
			plants= new Plants[level*3];
			if(level*3>50)
				plants = new Plants[50];
			indexs = new int[plants.length];
			Plants.t = new boolean[5][10];
			for (int i = 0; i < plants.length; i++) {
				plants[i] = new Plants();
			}
			zombles = new Zombles[level*5];
			for (int i = 0; i < zombles.length; i++) {
				zombles[i] = new Zombles();
			}
			indexZ = 0;
			zomblexs = 0;
			state = RUNNING;
			break;
		default:
			break;
		}
		// Runs for any key pressed in NEXT_LEVEL, not only N.
		System.gc();
	}
	void processPauseKey(int key) {
		switch (key) {
		case KeyEvent.VK_C:
				timeDz = System.currentTimeMillis()-(cd-dzcd)*1000;
				state = RUNNING;
				break;
		case KeyEvent.VK_ESCAPE:
				System.exit(0);
				break;
		case KeyEvent.VK_Q:
			System.exit(0);
			break;
		default:
			break;
		}
	}

	void processGameStartKey(int key) {
		switch (key) {
		case KeyEvent.VK_ENTER:
			state  = RUNNING;
			break;
		case KeyEvent.VK_ESCAPE:
				System.exit(0);
				break;
		case KeyEvent.VK_Q:
			System.exit(0);
			break;
		default:
			break;
		}	
	}


	void processRunningKey(int key) {
		switch (key) {
			case KeyEvent.VK_UP:	
				fight.state = Fight.HOOF;
				upMove();
				break;
				
			case KeyEvent.VK_DOWN:
				fight.state = Fight.HOOF;
				downMove();
				break;
				
			// Turning around flips every fighter frame and shifts x by 50 so the sprite stays in
			// place.
			case KeyEvent.VK_LEFT:
				if(direction==RIGHT){
					flipMoveImages();
					direction = LEFT;
					fight.x -= 50;
					flipAttackImages();
				}
				long t1 = System.currentTimeMillis();
				if(fight.state!=Fight.RUSH){
					// A second press 110–200 ms after the recorded one sets fight.state to RUSH. For
					// example, presses at 1000 and 1150 ms differ by 150. Otherwise the press is
					// recorded as the new start time.
					if((t1-timeLeft<200)&&(t1-timeLeft>110))
						fight.state=Fight.RUSH;
					else{
						fight.state=Fight.HOOF;
						timeLeft=t1;
					}
					leftMove();
				}else
					leftMove();
				break;
				
			case KeyEvent.VK_RIGHT:
				if(direction==LEFT){
					flipMoveImages();
					direction = RIGHT;
					fight.x += 50;
					flipAttackImages();
				}
				long t = System.currentTimeMillis();
				if(fight.state!=Fight.RUSH){
					if((t-timeRight<200)&&(t-timeRight>110))
						fight.state=Fight.RUSH;
					else{
						fight.state=Fight.HOOF;
						timeRight=t;
					}
					rightMove();
				}else
					rightMove();
				break;
			// A press 250–500 ms after the previous one advances the combo 1→2→3→1. A gap over 500
			// ms restarts at 1. A faster press, or one at exactly 250 or 500 ms, only updates
			// timeX without attacking.
			case KeyEvent.VK_X:
				long t2 = System.currentTimeMillis();
				if((t2-timeX<500)&&(t2-timeX>250)){
					attack++;
					if(attack==4)
						attack=1;
					attack(attack);
				}else
					if(t2-timeX>500){
						attack=1;
						attack(attack);
					}
				timeX=t2;
				break;
				case KeyEvent.VK_D:
					if(dzcd==0)
						state=DZ;
					break;
			case KeyEvent.VK_P:
					state=PAUSE;
				break;
			case KeyEvent.VK_ESCAPE:
					System.exit(0);
					break;
		}
	}

	/**
	 * Every 50 ticks, starting at tick 0, zombles.length/level more zombies start moving. At level
	 * 2, 10 zombies give 5 at tick 0 and 10 at tick 50.
	 */
	public synchronized void stepAction(){
		if(zomblexs < zombles.length && indexZ++ % 50 == 0)  
			zomblexs += zombles.length/level;
		// Deaths shrink the array, so the moving count is clamped to its length.
		if(zomblexs > zombles.length)
			zomblexs = zombles.length;
		for (int i = 0; i < zomblexs; i++) {
			zombles[i].step();
		}
		for (int i = 0; i < bullets.length; i++) {
			bullets[i].step();
		} 
	}
	static {
		try {
			background = ImageIO.read(new File("lib/bg.jpg"));
			starts[0] = ImageIO.read(new File("lib/start_1.png"));
			starts[1] = ImageIO.read(new File("lib/start_2.png"));
			pause = new ImageIcon("lib/pause.gif");
			nextLevel = new ImageIcon("lib/nextLevel.gif");
			gameOver = ImageIO.read(new File("lib/gameover.png"));
			gameWin = ImageIO.read(new File("lib/Win.png"));
			statusBar = ImageIO.read(new File("lib/statusBar.png"));
			for (int i = 0; i < jiNengs_1.length; i++){
				jiNengs_1[i] = ImageIO.read(new File("dz/dz1_"+(i+1)+".png"));
			}
			for (int i = 0; i < jiNengs_2.length; i++){
				jiNengs_2[i] = ImageIO.read(new File("dz/dz2_"+(i+1)+".png"));
			}
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	int shootIndex=0; 
	public void shootAction(){
		// Every 27 ticks, each plant whose iz is 0 or 1 fires one bullet for each zombie on its ry
		// left of x=1000, so two such zombies produce two bullets.
		if(shootIndex++%27==0){
			for (int i = 0; i < plants.length; i++) {
				if(plants[i].iz==0||plants[i].iz==1){
					for (int j = 0; j < zombles.length; j++) {
						if(plants[i].ry==zombles[j].ry&&zombles[j].x<1000){
							Bullet bs = plants[i].shoot();
							bullets = Arrays.copyOf(bullets, bullets.length+1);
							bullets[bullets.length-1]=bs;
						}
					}
				}
			}
		}
	}
	void rightMove(){
		fight.rightMove();
	}
	void leftMove(){
		fight.leftMove();
	}
	void upMove(){
		fight.upMove();
	}
	void downMove(){
		fight.downMove();
	}
	/**
	 * Each call starts its own timer showing the next frame every 40 ms. The melee hit lands when
	 * the fifth frame is shown; the last frame cancels the timer and sets fight.state to STOP. Frames
	 * are read live, so a flip mid-attack changes the frames still to come.
	 */
	void attack(int type){
		Timer t = new Timer();				//开启定时器，发动攻击
		t.schedule(new TimerTask() {
			int index = 0;
			public void run() {
				switch (type) {
				case 1:
					fight.state = Fight.ATTACK;
					fight.image = fight.attack1[index++];
					if(index==5)
						pengFinghtAndZomble();
					if(index==fight.attack1.length){
						t.cancel();
						fight.state = Fight.STOP;
					}
					break;
				case 2:
					fight.state =Fight.ATTACK;
					fight.image = fight.attack2[index++];
					if(index==5)
						pengFinghtAndZomble();
					if(index==fight.attack2.length){
						t.cancel();
						fight.state = Fight.STOP;
					}
					break;
				case 3:
					fight.state =Fight.ATTACK;
					fight.image = fight.attack3[index++];
					if(index==5)
						pengFinghtAndZomble();
					if(index==fight.attack3.length){
						t.cancel();
						fight.state = Fight.STOP;
					}
					break;
				default:
					break;
				}
			}
		},0,40); 
		System.gc();
	}
	public synchronized void pengAction(){
		pengBulletsAndZomble();
		pengPlantsAndZomble();
	}
	/**
	 * Every zombie touching the fighter's front half loses 4 blood and has x raised by 5 × speed.
	 */
	public synchronized void pengFinghtAndZomble(){
		for (int i = 0; i < zombles.length; i++) {
			if(isHit(fight, zombles[i])){
				zombles[i].x+=zombles[i].speed*5;
				zombles[i].blood-= 4;
			}
		}
	}
	/**
	 * Restarts the cooldown. The hit box is the last frame at its native size where it is drawn,
	 * (dzx,dzy); each zombie box is the zombie as drawn, from ry - h. Blood set to -1 makes
	 * checkBlood remove the zombie on its next pass.
	 */
	public void daZhao(){
		timeDz = System.currentTimeMillis();
		Rectangle r1 = new Rectangle(dzx,dzy,jiNeng.getWidth(),jiNeng.getHeight());
		for (int i = 0; i < zombles.length; i++) {
			if(zombles[i].x<=1100){
				Rectangle r2 = new Rectangle(zombles[i].x,zombles[i].ry-zombles[i].h, zombles[i].w, zombles[i].h);
				if(r1.intersects(r2)){
					zombles[i].x+=zombles[i].speed*5;
					zombles[i].blood= -1;
				}
			}
		}
	}
	/**
	 * bulletDie shrinks bullets mid-loop; the i guard stops indexing past the end, and the bullet
	 * swapped into slot i is tested against the remaining zombies.
	 */
	public void pengBulletsAndZomble(){
		for (int i = 0; i < bullets.length; i++) {
			for (int j = 0; j < zombles.length; j++) {
				if(i<bullets.length){
					if(isHit(bullets[i], zombles[j])){
						bulletDie(i);
						zombles[j].x+=zombles[j].speed*2;
						zombles[j].blood-=2;						
					}
				}
			}
		}
	}
	/**
	 * Checked every tick; a touching zombie gets x raised by its speed and the plant may take
	 * damage.
	 */
	public void pengPlantsAndZomble(){
		for (int i = 0; i < plants.length; i++) {
			for (int j = 0; j < zombles.length; j++) {
				if(isHit(plants[i], zombles[j])){	
					plantKx(i, j);
					zombles[j].x+=zombles[j].speed;
				}
			}
		}
	}
	/**
	 * The counter is per plant and shared by all zombies touching it. Damage ij+2 lands at counts
	 * 0, 30, 60 and so on.
	 */
	public void plantKx(int i,int j){
			if(indexs[i]++%30==0)
				plants[i].blood-=(zombles[j].ij+2);
	}
	/**
	 * After a removal, slot i holds the former last element, which this pass does not recheck; it
	 * is caught on a later tick.
	 */
	public synchronized void checkBlood(){
		for (int i = 0; i < zombles.length; i++) {
			if(zombles[i].blood<=0)
				zombleDie(i);
		}
		for (int i = 0; i < plants.length; i++) {
			if(plants[i].blood<=0)
				plantDie(i);
		}
		if(life<=0)
			state = GAME_OVER;
	}
	public void isNextLevel(){
		if(zombles.length==0){
			state = NEXT_LEVEL;
		}
	}
	/**
	 * Because checkBlood runs before this in a tick, a life lost here turns into GAME_OVER on the
	 * next tick.
	 */
	public synchronized void outOfBoundAction(){
		for (int i = 0; i < bullets.length; i++) {
			if(bullets[i].x>1100)
				bulletDie(i);
		}
		for (int i = 0; i < zombles.length; i++) {
			if(zombles[i].x+zombles[i].w<=0){
				zombleDie(i);	
				life--;			
			}
		}
	}
	/**
	 * Adds a point for every removal, including zombies that leave the field. Swapping in the last
	 * element can move a not-yet-released zombie into the moving front range.
	 */
	public void zombleDie(int i){
		score+=1;
		Zombles zs = zombles[i];
		zombles[i] = zombles[zombles.length-1];
		zombles[zombles.length-1] = zs;
		zombles = Arrays.copyOf(zombles, zombles.length-1);
	}
	public void bulletDie(int i){
		Bullet b = bullets[i];
		bullets[i] = bullets[bullets.length-1];
		bullets[bullets.length-1] = b;
		bullets = Arrays.copyOf(bullets, bullets.length-1);	
	}
	public void plantDie(int i){
		Plants p = plants[i];
		plants[i] = plants[plants.length-1];
		plants[plants.length-1] = p;
		plants = Arrays.copyOf(plants, plants.length-1);
		int index = indexs[i];
		indexs[i] = indexs[indexs.length-1];
		indexs[indexs.length-1] = index;
		indexs = Arrays.copyOf(indexs, indexs.length-1);
	}
	/**
	 * Also triggers a repaint so the change shows at once.
	 */
	void stopFight(){
		fight.state = Fight.STOP;
		repaint();
	}
	/**
	 * Mirrors the movement frames; flipAttackImages mirrors the attack frames and the static
	 * jiNengs_2. Calling both on each turn keeps every sequence facing the same way, since two
	 * flips restore an image.
	 */
	void flipMoveImages(){
		for (int i = 0; i < fight.hoof.length; i++) {
			fight.hoof[i] = flipImage(fight.hoof[i]);
		}
		for (int i = 0; i < fight.rush.length; i++) {
			fight.rush[i] = flipImage(fight.rush[i]);
		}
		for (int i = 0; i < fight.stop.length; i++) {
			fight.stop[i] = flipImage(fight.stop[i]);
		}
	}
	void flipAttackImages(){
		for (int i = 0; i < fight.attack1.length; i++) {
			fight.attack1[i] = flipImage(fight.attack1[i]);
		}
		for (int i = 0; i < fight.attack2.length; i++) {
			fight.attack2[i] = flipImage(fight.attack2[i]);
		}
		for (int i = 0; i < fight.attack3.length; i++) {
			fight.attack3[i] = flipImage(fight.attack3[i]);
		}
		for (int i = 0; i < jiNengs_2.length; i++) {
			jiNengs_2[i] = flipImage(jiNengs_2[i]);
		}
	}
	boolean isHit(Fight fighter,Zombles zombie){
		// Vertical gate: the fighter's foot line (y + h - 19) must be within 35 px of ry. For
		// example, y=200, h=150 gives 331, which matches ry 296 to 366.
		if(fighter.y+fighter.h-19 <= zombie.ry+35 &&
		fighter.y+fighter.h-19 >= zombie.ry-35){
			Rectangle a1;
			if(direction){
				a1 = new Rectangle(fighter.x+fighter.w/2,fighter.y, fighter.w/2, fighter.h);
			}else
				a1 = new Rectangle(fighter.x,fighter.y, fighter.w/2, fighter.h);
			Rectangle b1 = new Rectangle(zombie.x,zombie.ry-zombie.h, zombie.w, zombie.h);
			return a1.intersects(b1);
		}
		return false;
	
	}
	boolean isHit(Bullet bullet,Zombles zombie){
		// A bullet only matches a zombie whose ry is exactly 60 or 68 below the bullet's y.
		if(bullet.y+68 == zombie.ry||bullet.y+60 == zombie.ry){
			Rectangle a1 = new Rectangle(bullet.x, bullet.y, bullet.w, bullet.h);
			Rectangle b1 = new Rectangle(zombie.x,zombie.ry-zombie.h, zombie.w, zombie.h);
			return a1.intersects(b1);
		}
		return false;
	}
	boolean isHit(Plants plant,Zombles zombie){
		if(plant.ry==zombie.ry  && zombie  != null ) {
			Rectangle  a1 = new Rectangle (plant.rx,plant.ry-plant.h, plant.w, plant.h);
			Rectangle b1 = new Rectangle(zombie.x,zombie.ry-zombie.h, zombie.w, zombie.h);
			return a1.intersects(b1);
		}
		return false;
	}
	/**
	 * The source x runs from w to 0, so the copy is mirrored horizontally. The transparency
	 * constant is passed as the image type, so OPAQUE, BITMASK and TRANSLUCENT map to INT_RGB,
	 * INT_ARGB and INT_ARGB_PRE.
	 */
	public static BufferedImage flipImage(BufferedImage bufferedImage){  
		int w = bufferedImage.getWidth();  
		int h = bufferedImage.getHeight();  
		BufferedImage img = new BufferedImage(w, h, bufferedImage.getColorModel().getTransparency());  
		Graphics2D graphics = img.createGraphics();  
		graphics.drawImage(bufferedImage, 0, 0, w, h, w, 0, 0, h, null);  
		graphics.dispose();  
		return img;  
	}  
}
