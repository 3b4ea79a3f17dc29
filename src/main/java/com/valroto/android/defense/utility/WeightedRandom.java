/*
 * Picks an index with chance proportional to its weight, using running totals built once and a
 * binary search for each draw.
 */
package com.valroto.android.defense.utility;

import java.util.Arrays;
import java.util.Random;

public class WeightedRandom
{
	double[] mTotals;
	
	public WeightedRandom(double[] pWeights)
	{
		mTotals = new double[pWeights.length];
		initWRNG(pWeights);
	}
	
	private void initWRNG(double[] pWeights)
	{
		double sum = 0;
		int i = 0;
		for (double weight: pWeights)
			mTotals[i++] = sum += weight;
	}
	
	public int next()
	{
		Random r = new Random(System.nanoTime());
		double value = r.nextDouble() * mTotals[mTotals.length - 1];
		int k = Arrays.binarySearch(mTotals, value);
		// Weights {.95, .05} give totals {.95, 1.0}; a draw of .97 misses, k is -2, so index 1.
		return k < 0 ? Math.abs(k) - 1 : k;
	}
}
