/*
 * Turns a data range and a requested tick count into a rounded chart axis. adjustAxis picks a step
 * of 1, 2 or 5 times a power of ten, then widens the min and max outward to multiples of that step
 * and recounts the ticks. The getters return those results, so adjustAxis must run first; until
 * then the step is 0.
 */
package com.velveno.base.utils;

/**
 * 折线坐标
 */
public class ScaleCaculateHelper {

    private double mMin;  //最小值
    private double mMax;  //最大值
    private int mNumTicks;  //刻度数
    private double mStep;  //步长

    private static final int MIN_NUM_TICKS = 4;  //最小刻度数

    public ScaleCaculateHelper(double mMin, double mMax, int mNumTicks) {
        this.mMin = mMin;
        this.mMax = mMax;
        this.mNumTicks = mNumTicks;
    }
    //y轴好看的坐标范围
    public void adjustAxis() {
        if (mNumTicks < MIN_NUM_TICKS) {
            mNumTicks = MIN_NUM_TICKS;
        }

        // Without this the range would be zero, and log10 of a zero raw step would be negative
        // infinity.
        if (mMax == mMin) {
            //所有值相同时，范围扩展到0；全为0时取单位范围
            if (mMin > 0) {
                mMin = 0;
            } else if (mMax < 0) {
                mMax = 0;
            } else {
                mMax = 1.0;
            }
        }
        double mRange = mMax - mMin;
        double mRawStep = mRange / mNumTicks;
        double mTenpower = Math.pow(10.0, Math.floor(Math.log10(mRawStep)));
        double mNormalMin = 2.0 * mTenpower;

        // For example, 0..37 with 4 ticks gives a raw step of 9.25 and a power of 1, so the step
        // becomes 5, the max 40 and the tick count 8.
        if (mRawStep >= mNormalMin && mRawStep < 5.0 * mTenpower) {
            //2到5之间，默认为2
            mStep = mNormalMin;
        }else if(mRawStep < mNormalMin){
            //2以内，默认为1
            mStep = mTenpower;
        }else{
            //不小于5的，默认为5
            mStep = 5.0 * mTenpower;
        }

        // The tick count comes from the rounded bounds, so it can differ from the requested count.
        mNumTicks = (int) (Math.ceil(mMax / mStep)- Math.floor(mMin / mStep));
        mMin = Math.floor(mMin / mStep) * mStep;
        mMax = Math.ceil(mMax / mStep) * mStep;
    }

    public double getmMin() {
        return mMin;
    }

    public double getmMax() {
        return mMax;
    }

    public int getmNumTicks(){
        return this.mNumTicks;
    }

    public double getmStep() {
        return mStep;
    }
}
