/*
 * A projectile that starts at a given point, takes one of two images by kind, and moves right a
 * fixed number of pixels each step.
 */
package pnf;

import javax.swing.ImageIcon;

public class Bullet {

	int x;

	int y;

	int h;

	int w;

	int speed;

	ImageIcon image;

	ImageIcon images[] = { new ImageIcon("lib/zd_1.gif"),
			new ImageIcon("lib/zd_2.gif") };

	/**
	 * 开火产生子弹
	 * 
	 * 以不同植物的父装填为标准，选择相应的子弹
	 * */
	public Bullet(int k, int x, int y) {
		this.x = x;
		this.y = y;
		// Kind 0 gets the first image; any other kind, such as 3, gets the second.
		if (k == 0)
			this.image = images[0];
		else
			this.image = images[1];

		this.w = image.getIconWidth();
		this.h = image.getIconHeight();
		speed = 5;

	}

	public void step() {
		x += speed;
	}
}
