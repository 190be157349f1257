/*
 * Enemy that picks one of six images at random, gets health from its image index, takes a random
 * row, and starts at x 1200. Each step moves it left by its speed.
 */
package pnf;

import java.util.Random;

import javax.swing.ImageIcon;

public class Zombles {
	static ImageIcon[] js; // 僵尸图标数组
	static ImageIcon[] js_1;
	
	ImageIcon rjs;

	int ij; // 表示在图标数组中选择的第几张图片
    
	int w; // 标示僵尸的宽度

	int h;// 标示僵尸的高度
    
	int blood;
	
	static int bx;
	
	int x;

	/**
	 * y代表不同行的纵坐标
	 * 
	 */

	static int[] y;

	int iy;

	int ry;
	
	int speed;
	
	int s;

	// 静态代码块，初始化各个数
	static {
		js = new ImageIcon[6];
		js_1 = new ImageIcon[6];
		y = new int[5];
		for (int i = 0; i < y.length; i++) {
			// Rows use the same y values as the Plants grid rows: 191, 291, up to 591.
			y[i] = 191 + i * 100;
		}
		for (int i = 0; i < js.length; i++) {
			js[i] = new ImageIcon("lib/js" + (i + 1) + ".gif");

		}
	}

	/**
	 * 僵尸构造方法
	 */
	public Zombles() {
		Random r = new Random();
		ij = r.nextInt(js.length);
		rjs = js[ij];
		// Health rises with the image index, for example index 2 gives 30.
		blood = (ij+1)*10;
		w = rjs.getIconWidth();
		h = rjs.getIconHeight();
		iy = r.nextInt(y.length);
		ry = y[iy];
		// Gives 1 to 4 pixels per step; s stores this starting value.
		speed = r.nextInt(4)+1;
		s = speed;
		x = 1200;
	}
	
	public void step() {
		x-=speed;
			
	}

}
