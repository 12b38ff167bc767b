/*
 * Looks up XML attributes by attribute resource id instead of by position. The constructor maps
 * each attribute's name resource to its index once. The getters turn an id into that index before
 * reading the value, and they return the caller's default when there is no attribute set.
 */
package de.belvonia.verkehrszeichenapp.helper;

import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class AttributeSetHelper {
	private final Map<Integer, Integer> resIdIndexMap;
	private final AttributeSet attrs;

	public AttributeSetHelper(AttributeSet attrs) {
		this.resIdIndexMap = new HashMap<Integer, Integer>(5);
		this.attrs =  attrs;
		if (attrs != null) {
			for (int i = 0; i < this.attrs.getAttributeCount(); i++) {
				int id = this.attrs.getAttributeNameResource(i);
				// If two attributes share a name resource, the later index overwrites the earlier
				// one.
				resIdIndexMap.put(id, i);
			}
		}
	}
	
	public int getIndexForResourceId(int id) {
		Integer idx = resIdIndexMap.get(id);
		// -1 marks an id that is not present in the attribute set.
		return (idx==null) ? -1 : idx;
	}

	public int getAttributeIntValue(int id, int defaultValue) {
		return attrs!=null ? attrs.getAttributeIntValue(getIndexForResourceId(id), defaultValue) : defaultValue;
	}
	public String getAttributeStringValue(int id, String defaultValue) {
		if(attrs != null) {
			try {
				// An unknown id passes index -1 here; if that throws IndexOutOfBoundsException,
				// the exception is caught and the default is returned.
				String value = attrs.getAttributeValue(getIndexForResourceId(id));
				return (value != null) ? value : defaultValue;
			} catch (IndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		return defaultValue;
	}
}
