/*
 * Mutable pair with public fields, used to hold an image URL and the drawable currently shown for
 * it.
 */
package cn.briralin.insurance.affair.activity;

/**
 * Simple container for a pair of values.
 * Essentially the same as Pair<T1, T2>
 * <br/>
 */
public class KeyValuePair<K, V>
{
	public K Key;
	public V Value;
	
	public KeyValuePair()
	{
		
	}

	public KeyValuePair(K key, V value)
	{
		Key = key;
		Value = value;
	}
}
