/*
 * Assembles a SELECT statement as text from a list of tables, a list of columns, a distinct flag
 * and a list of conditions. Each adding method returns the same object for chaining, toString
 * joins the parts, and the strings are inserted verbatim. For example,
 * addTable("a").addTable("b").addColumn("x").where("x>1").where("y=2") yields SELECT x FROM a, b
 * WHERE x>1 AND y=2.
 */
package de.belvonia.verkehrszeichenapp.data.sqlite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLiteQuery {
    
    @SuppressWarnings("unused")
    private static final String TAG = SQLiteQuery.class.getSimpleName();
    
    @Override
    public String toString() {
        // The concatenation relies on getWhereString supplying its own leading space; with no
        // tables the text after FROM is empty.
        return "SELECT " + (distinct ? "DISTINCT " : "") + getColumnsString() + " FROM " + getTablesString() + getWhereString();
    }
    
    public SQLiteQuery() { };
    
    private List<String> tables = new ArrayList<String>();
    
    public SQLiteQuery addTable(String tablename) {
        
        // Duplicates are skipped by exact, case-sensitive string match, and insertion order
        // becomes the order of the FROM list.
        if(!tables.contains(tablename)) { tables.add(tablename); }
        
        return this;
        
    }
    
    public String[] getTables() {
        
        // Returns a new array, so changing it does not alter the query.
        return tables.toArray(new String[0]);
        
    }
    
    protected String getTablesString() {
        
        Iterator<String> iter = tables.iterator();
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        
        while(iter.hasNext()) {
            
            if(!first) { sb.append(", "); }
            
            sb.append(iter.next());
            first = false;
            
        }
        
        return sb.toString();
        
    }
    
    private List<String> columns = new ArrayList<String>();
    
    public SQLiteQuery addColumn(String columnname) {
        
        if(!columns.contains(columnname)) { columns.add(columnname); }
        
        return this;
        
    }
    
    public String[] getColumns() {
        
        return columns.toArray(new String[0]);
        
    }
    
    protected String getColumnsString() {
        
        Iterator<String> iter = columns.iterator();
        String result = "";
        
        // No columns added means all columns, written as *.
        if(!iter.hasNext()) { result = "*"; }
        else {
            
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            
            while(iter.hasNext()) {
                
                if(!first) { sb.append(", "); }
                
                sb.append(iter.next());
                first = false;
                
            }
            
            result = sb.toString();
            
        }
        
        return result;
        
    }
    
    private boolean distinct = false;
    
    public SQLiteQuery distinct(boolean value) {
        
        distinct = value;
        
        return this;
        
    }
    
    public boolean isDistinct() {
        
        return distinct;
        
    }
    
    private List<String> where = new ArrayList<String>();
    
    public SQLiteQuery where(String expression) {
        
        // Empty expressions are ignored; a null expression throws NullPointerException at
        // length().
        if(expression.length()>0) { where.add(expression); }
        
        return this;
        
    }
    
    protected String getWhereString() {
        
        Iterator<String> iter = where.iterator();
        String result = "";
        
        if(!iter.hasNext()) { result = ""; }
        else {
            
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            
            while(iter.hasNext()) {
                
                // The first condition is prefixed with WHERE and each later one with AND, so all
                // conditions must hold. With no conditions the method returns an empty string and
                // nothing is appended.
                if(first) { sb.append(" WHERE "); }
                if(!first) { sb.append(" AND "); }
                
                sb.append(iter.next());
                first = false;
                
            }
            
            result = sb.toString();
            
        }
        
        return result;
        
    }
    
}
