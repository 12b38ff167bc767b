package de.belvonia.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Comparator;
import java.util.List;

/**
 * Adapter that keeps its items in comparator order; sorting is lazy and runs before any read once
 * the list has changed since the last sort.
 */
public class SortedArrayAdapter<T extends Comparable<? super T>> extends ArrayAdapter<T> {
	
/*
 * Implementation DefaultComparator
 */
	public class DefaultComparator implements Comparator<T> {
	       
		@Override
		public int compare (T lhs, T rhs) {
			// Objekt muss ein Comparable sein, es wird das Standardverhalten angewendet
	        return lhs.compareTo(rhs);
	    }
	}
	
	
/*
 *  Member Variablen
 */	
	private Comparator<T> 	_curComperator;
	
	protected Boolean 		_sortOnAdd = false;
	protected Boolean 		_isSorted = false;
	
	
/*
 * Konstruktoren
 */	
	public SortedArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		_curComperator = new DefaultComparator();
	}

	public SortedArrayAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		_curComperator = new DefaultComparator();
	}

	public SortedArrayAdapter(Context context, int resource,
			int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		_curComperator = new DefaultComparator();
	}

	public SortedArrayAdapter(Context context, int resource,
			int textViewResourceId, T[] objects) {
		super(context, resource, textViewResourceId, objects);
		_curComperator = new DefaultComparator();
	}

	public SortedArrayAdapter(Context context, int textViewResourceId,
			List<T> objects) {
		super(context, textViewResourceId, objects);
		_curComperator = new DefaultComparator();
	}

	public SortedArrayAdapter(Context context, int textViewResourceId,
			T[] objects) {
		super(context, textViewResourceId, objects);
		_curComperator = new DefaultComparator();
	}
	
	
/*
 *  Überlagerte Funktionen	
 */
	/*
	 * Element einfügen
	 */
	@Override
	public void add(T object) {
		
		super.add(object);
		
		// neues Element => Array ist nicht mehr sortiert
		_isSorted = false;
		
		// With sortOnAdd set, every add runs a full sort at once instead of waiting for the next
		// read.
		if(_sortOnAdd) {
			this.sort();
		}
	}

	@Override
	public void insert(T object, int index) {
		// The index is ignored: the item goes through add and ends up wherever the sort order puts
		// it.
		this.add(object);
	}
	
	/*
	 * Get Methoden
	 */
	@Override
	public T getItem(int position) {
		
		// Bei Abfrage eines Elements muss das Array unbedingt sortiert sein
		if (!_isSorted) {
			// Positions refer to the sorted order, so a pending sort must run before the lookup.
			this.sort();
		}
		
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		
		if (!_isSorted) {
			this.sort();
		}
		
		return super.getItemId(position);
	}

	@Override
	public int getPosition(T item) {
		
		if (!_isSorted) {
			this.sort();
		}
		
		return super.getPosition(item);
	}
	
	/*
	 * Adapter Implementation
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (!_isSorted) {
			this.sort();
		}
		
		return super.getView(position, convertView, parent);
	}
	
	/*
	 * Sortier Methoden
	 */	
	public void sort() {
		// A null comparator set through setComperator falls back to the natural ordering here.
		if (_curComperator == null) {
			_curComperator = new DefaultComparator();
		}
		
		this.sort(_curComperator);
	}
	
	@Override
	public void sort(Comparator<? super T> comparator) {
		
		// _isSorted becomes true for whatever comparator was passed, so reads will not re-sort
		// with the stored comparator afterwards.
		// Array ist sortiert; set before super.sort notifies the views, whose reads would
		// otherwise sort again.
		_isSorted = true;
		super.sort(comparator);
	}
	
	
	
/*
 * Comparator Methoden
 */
	public Comparator<T> getComperator() {
		return _curComperator;
	}
	
	public void setComperator(Comparator<T> _curComperator) {
		// Setting a comparator leaves _isSorted unchanged, so existing items keep their order
		// until sort() runs or an add follows.
		this._curComperator = _curComperator;
	}
	
	public void resetComperator() {
		this._curComperator = new DefaultComparator();
	}
	

/*
 * Properties
 */
	public Boolean sortOnAdd() {
		return _sortOnAdd;
	}
	
	public void sortOnAdd(Boolean value) {
		_sortOnAdd = value;
	}
	
}
