package it.uniroma3.token;

import it.uniroma3.id.AbstractIdentifiable;

import java.util.Arrays;

import org.apache.commons.configuration.Configuration;

/**
 * This is a simple holder class for a set of {@link Sample sample objects}, along with the underlying preference object.
 * This class has no relevant behavior besides providing direct access to the elements of the set, and to the 
 * preferences object.
 */

public class Samples extends AbstractIdentifiable {

	/**
	 * The wrapped samples.
	 */
	protected Sample[] samples;
	/**
	 * The preferences received at construction time and assigned to the processing of each sample.
	 */
	protected Configuration lexprefs;

	/**
	 * Creates a set of {@link it.uniroma3.token.Sample sample objects} given the passed {@code Configuration} object.
	 * @param prefs the {@code Configuration} object that control the processing of every contained sample.
	 * @param samples the array of samples to hold in this container
	 */
	public Samples(Configuration prefs, Sample[] samples) { 
		// The array is kept as given, not copied, so later changes by the caller show through
		// every getter.
		this.lexprefs = prefs;
		this.samples = samples;
	}

	/**
	 * Returns the i-th sample in this set.
	 * @param i the index of the sample
	 * @return the i-th sample
	 */
	public Sample getSample(int i) { 
		// Valid indexes run from 0 to getNumberOfSamples()-1; others throw
		// ArrayIndexOutOfBoundsException.
		return samples[i]; 
	}
	
	/**
	 * Returns the held array itself.
	 */
	public Sample[] getSamples() { 
		return samples; 
	}

	/**
	 * Returns the number of sample in this set.
	 * @return the number of samples in this set
	 */
	public int getNumberOfSamples() { 
		// Throws NullPointerException if the instance was built with a null array.
		return samples.length; 
	}

	/**
	 * Returns the associated {@code Configuration} object
	 * @return the bound {@code Configuration} object
	 */
	public Configuration getPreferences() { 
		return lexprefs; 
	}

	@Override
	public String toString() {
		return getClass().getName() + ":\n" + Arrays.toString(getSamples());
	}

}
