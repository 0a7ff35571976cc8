/*
 * Holds one measured rate and prints it through toString.
 */
package com.seldezo.jni;

public class Iperf3Result {
	double rate;

	@Override
	public String toString() {
		return "Iperf3Result{" +
				"rate=" + rate +
				'}';
	}
}
