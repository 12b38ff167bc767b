/*
 * Builds a SELECT statement as text from lists of tables, columns and WHERE conditions gathered
 * through chainable methods that return this; toString joins them. Tables and columns keep
 * insertion order and drop repeats. An empty column list becomes *, and conditions are joined with
 * AND. Every string is inserted as given.
 */
package de.belvonia.android.database.sqlite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLiteQuery {

	/**
	 * Member Konstanten
	 */
	private final static String 	TAG = SQLiteQuery.class.getSimpleName();
	

	/**
	 * Constructor
	 */
	public SQLiteQuery() {
			
	}

	
	@Override
	public String toString() {
		
		// Example: table a, columns x and y, conditions p and q, distinct on gives "SELECT
		// DISTINCT x, y FROM a WHERE p AND q"; with no columns and no conditions it gives "SELECT
		// * FROM a".
		return "SELECT " + (_distinct ? "DISTINCT " : "") + getColumnsString() + " FROM " + getTablesString() + getWhereString();
	}
		
	
	/**
	 * Member Variablen
	 */
	private List<String>	_tables = new ArrayList<String>();
	private List<String>	_columns = new ArrayList<String>();
	private List<String>	_where = new ArrayList<String>();
	
	private boolean			_distinct = false;
	
	
	/*
	 * Tabellen
	 */
	public SQLiteQuery addTable (String tablename) {

		// contains compares with equals, so an exact repeat is dropped, but the same name in
		// different case is kept twice.
		if (!_tables.contains(tablename)) {
			_tables.add(tablename);
		}
		
		return this;
	}

	
	public String[] getTables() {
	
		// Returns a new array, so changing it does not change the query.
		return  _tables.toArray(new String[0]);
		
	}
	
	protected String getTablesString() {
		
		Iterator<String> iter = _tables.iterator();
		StringBuilder sb = new StringBuilder();
		
		boolean first = true;

		while (iter.hasNext()) {
			
			if (!first) {
				sb.append(", ");
			}
			
			sb.append(iter.next());
			first = false;
		}
		
		return sb.toString();
	}
	
	
	/*
	 * Columns
	 */
	public SQLiteQuery addColumn(String columnname) {

		if (!_columns.contains(columnname)) {
			_columns.add(columnname);
		}
		
		return this;
	}

	
	public String[] getColumns() {
	
		return  _columns.toArray(new String[0]);
		
	}
	
	protected String getColumnsString() {
		
		Iterator<String> iter = _columns.iterator();
		StringBuilder sb = new StringBuilder();
		String s = "*";
		
		boolean first = true;

		if (!iter.hasNext()) { // kein Eintrag in der Liste => so tun, als ob "*" angefordert wurde
			
			s = "*";
			
		} else {
		
			while (iter.hasNext()) {
			
				if (!first) {
					sb.append(", ");
				}
				
				sb.append(iter.next());
				first = false;
			}
			
			s = sb.toString();
		}
		
		return s;
	}
	
	
	/*
	 * Distinct
	 */
	public SQLiteQuery distinct(boolean value) {
		
		_distinct = value;
		
		return this;
	}
	
	
	public boolean isDistinct() {
		
		return _distinct;
	}
	
	
	/*
	 * Where
	 */
	public SQLiteQuery where(String expression) {

		// An empty expression is ignored; a null expression throws NullPointerException at
		// length().
		if (expression.length() > 0) {
			_where.add(expression);
		}
		
		return this;
	}
	
	
	protected String getWhereString() {
		
		Iterator<String> iter = _where.iterator();
		StringBuilder sb = new StringBuilder();
		String s = "";
		
		boolean first = true;

		if (!iter.hasNext()) { // kein Eintrag in der Liste => nichts tun
			
			s = "";
			
		} else {

			while (iter.hasNext()) {
			
				if (first) {
					// The leading space lets toString append this straight after the table list
					// with no separator.
					sb.append(" WHERE ");  // das erste Element muss den Einleitungstext beinhalten
				}
			
				if (!first) {
					sb.append(" AND ");  // die folgenden Elemente werden mittels AND verknüpft
				}
				
				sb.append(iter.next());
				first = false;
			}
			
			s = sb.toString();
		}
		
		return s;
	}
	
	
}  // SQLiteQuery
