/*
 * Places plants on a shared 5-row by 10-column grid whose cell coordinates and occupancy are
 * static. Each new plant picks a random type, which sets its image and health, then takes a random
 * free cell and marks it occupied. shoot creates a Bullet offset from that cell.
 */
package pnf;

import java.util.Random;

import javax.swing.ImageIcon;

public class Plants {

	static ImageIcon[] zw; // 存储所有不同植物的照片

	ImageIcon rzw; // 每次只能选择其中一种植物，rzw表示随机选择的植物照片

	int iz; // 表示在植物图片中选择的第几种植物

	int w; // 标示植物的宽度

	int h;// 标示植物的高度

	/**
	 * y代表不同行的纵坐标，x代表不同列的横坐标,t表示该位置是否放置过植物（false表示未放置，true表示已放置）
	 * 
	 */
	static int[] y;

	static int[] x;

	static boolean[][] t;

	int ix;

	int iy;

	int rx;

	int ry;

	int blood;// 表示植物的生命信息

	// 静态代码块，初始化各个数
	static {
		zw = new ImageIcon[4];
		for (int i = 0; i < zw.length; i++) {
			zw[i] = new ImageIcon("lib/zw" + (i + 1) + ".gif");
		}

		y = new int[5];
		x = new int[10];
		t = new boolean[5][10];

		for (int i = 0; i < x.length; i++) {
			// Columns sit 80 pixels apart: 110, 190, up to 830.
			x[i] = 110 + i * 80;
		}
		for (int i = 0; i < y.length; i++) {
			y[i] = 191 + i * 100;
		}
	}

	/**
	 * 植物构造方法
	 */
	public Plants() {
		Random r = new Random();
		iz = r.nextInt(zw.length);
		switch (iz) {
		case 0:
			blood = 10;
			break;
		case 1:
			blood = 10;
			break;
		case 2:
			blood = 12;
			break;
		case 3:
			blood = 68;
			break;
		}
		rzw = zw[iz];
		w = rzw.getIconWidth();
		h = rzw.getIconHeight();

		ix = r.nextInt(x.length);
		iy = r.nextInt(y.length);

		// Draws random cells again until it finds one that is not taken, so this loop ends only
		// while some of the 50 cells are free.
		while (t[iy][ix]) {
			ix = r.nextInt(x.length);
			iy = r.nextInt(y.length);
		}

		this.rx = x[ix];
		this.ry = y[iy];
		t[iy][ix] = true;

	}

	/**
	 * 返回了一个Bullet对象 根据不同植物的纵坐标和横坐标确定不同的子弹对象
	 * 
	 * @return 新产生的子弹
	 */
	public Bullet shoot() {
		if (iz == 0) {
			// Type 0 fires from 60 right and 68 up of its cell; every other type fires from 50
			// right and 60 up.
			return new Bullet(this.iz, this.rx + 60, this.ry - 68);
		}
		return new Bullet(this.iz, this.rx + 50, this.ry - 60);
	}

}
