/*
 * Entry point that builds a fixed 1214 by 674 window, puts a StartPanel in it, shows the window,
 * and then calls the panel's action.
 */
package pnf;

import java.io.IOException;

import javax.swing.JFrame;

/**
 * 植物大战僵尸游戏界面主程序
 */
@SuppressWarnings("serial")
public class PlantsAndFight extends JFrame {

	public static void main(String[] args) throws IOException,
			InterruptedException {

		JFrame jf = new JFrame("Plants And Fight");

		StartPanel sp = new StartPanel();// 开始界面

		jf.add(sp);
		jf.setSize(1214, 674);
		jf.setLocationRelativeTo(jf);// 设置JFrame窗口居中
		jf.setResizable(false);// 设置不可改变大小
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);// 按×,退出程序
		jf.setVisible(true);// 可视的

		sp.action();// 开始

	}

}
