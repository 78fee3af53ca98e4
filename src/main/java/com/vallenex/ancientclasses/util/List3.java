/*
 * An ArrayList that starts with exactly three elements. List3I and List3D fix the element type to
 * Integer and Double and are built through their of() factories.
 */
package com.vallenex.ancientclasses.util;

import java.util.ArrayList;

public class List3<T> extends ArrayList<T> {

	/**
	 * One shared instance of three zeros, so any change made through EMPTY is seen by every user.
	 */
	public static final List3I EMPTY = List3I.of(0,0,0);
	
	public List3(T first, T second, T third) {
		this.add(first);
		this.add(second);
		this.add(third);
	}
	
	public static class List3I extends List3<Integer>{

		public List3I(Integer first, Integer second, Integer third) {
			super(first, second, third);
		}
		public static List3I of(int first,int second,int third) {
			return new List3I(first, second, third);
		}
	}
	
	public static class List3D extends List3<Double>{

		public List3D(Double first, Double second, Double third) {
			super(first, second, third);
		}
		public static List3D of(double first,double second,double third) {
			return new List3D(first, second, third);
		}
	}
	

}
