/*
 * Traces 1000 positions of a point held at distance rc from a small circle's center, while that
 * center circles the origin at radius ra minus rb. It then prints all x values, a blank separator,
 * and all y values.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import java.util.ArrayList;

public class InFindTrail {
    static  double radian;
    static double[] c;
    public static double ra = 17.0;
    public static double rb = 13.0;
    public static double k = 1.0 / 2.0;
    static double xa;
    /**
     * rc is computed once at class load as rb times k, 6.5 with the defaults, so later changes to
     * rb or k do not update it.
     */
    static double xb,yb,rc=rb*k;
    static double w=1.0;
    static double radian_out;
    static double t=1.0;
    double ya;
    public static void main(String[] args) {
//  设动点角速度为w (w=1)
//  根据中心圆的半径、角速度，计算小圆中心：（xb,yb）
//  根据动点的半径、角速度、大圆半径、小圆半径 ，计算动点：（x,y）
//  t++，时间++，重复计算动点
        //         这是计算小圆中心
        double r = ra-rb;
        radian_out = w*t;
        ArrayList x = new ArrayList();
        ArrayList y = new ArrayList();
        // The angles run 1, 2, ... 1000 radians, because t starts at 1 and w is 1.
        for (int i=1;i<=1000;i++){
            xb=get_center_in_circle(r, radian_out,1);
            yb=get_center_in_circle(r, radian_out,0);
            c=get_center_in_circle(ra,rb, radian_out,xb,yb,rc);
            x.add(c[0]);
            y.add(c[1]);
            t++;
            radian_out = w*t;
        }
//        将求到的x,y打印出来
        for (Object l:x){
            System.out.println(l);
        }
        System.out.println("               \n");
        for (Object l:y){
            System.out.println(l);
        }
    }

//    参数1：半径  参数2：角度  参数3 是想求x还是y变量：1求x 0求y
    private static double get_center_in_circle(double r, double k, int kk) {
        double yb;
        if(kk==1){
            yb =r*Math.cos(k);
        }
        else {
            yb =r*Math.sin(k);
        }
        return yb;
    }
    //    动点rc位于小圆rb上，小圆位于ra
    private static double[] get_center_in_circle(double ra, double rb,double radian,double xb,double yb,double rc) {
//        这个rc角度是rb转的角度，而不是rc自转的
        double theta= ra /rb* radian;
        double xc=rc*Math.cos(theta)+xb;
        double yc=rc*Math.sin(theta)+yb;
        double[] cs = {xc, yc};
        return cs;
    }
}
