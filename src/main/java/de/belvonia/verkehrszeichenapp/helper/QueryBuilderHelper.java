/*
 * Extends greenDAO's QueryBuilder so that several properties can be combined into a single
 * condition. orLike builds one LIKE condition per property. combineWhereConditions joins those
 * conditions into one parenthesised string condition together with their bound values.
 * internalCreate is the public way to get an instance, since the constructors are protected.
 */
package de.belvonia.verkehrszeichenapp.helper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This wrapper makes some protected AbstractDao/QueryBuilder functionalities
 * accessible.
 * 
 * @param <T>
 *            - the entity class
 */
public class QueryBuilderHelper<T> extends QueryBuilder<T> {

	protected QueryBuilderHelper(AbstractDao<T, ?> dao) {
		super(dao);
	}

	protected QueryBuilderHelper(AbstractDao<T, ?> dao, String tablePrefix) {
		super(dao, tablePrefix);
	}
	
	public static <T2> QueryBuilderHelper<T2> internalCreate(AbstractDao<T2, ?> dao) {
        return new QueryBuilderHelper<T2>(dao);
    }

	public WhereCondition orLike(String s, Set<Property> searchFields) {
		List<WhereCondition> cond = new ArrayList<WhereCondition>(searchFields.size());
		// Iteration order of the set decides the order of the terms in the combined condition; an
		// empty set produces "()" with no values.
		for (Property p : searchFields) {
			cond.add(p.like(s));
		}
		return combineWhereConditions(" OR ", cond);
	}
	
	protected WhereCondition combineWhereConditions(String combineOp, List<WhereCondition> conditions) {
		StringBuilder builder = new StringBuilder("(");
		List<Object> combinedValues = new ArrayList<Object>();
		for (WhereCondition condition : conditions) {
			// Each LIKE condition adds one bound value, so the separator goes before every
			// condition except the first. For example, two properties with "%x%" give two LIKE
			// terms joined by OR, with the values ["%x%", "%x%"].
			if (!combinedValues.isEmpty()) {
				builder.append(combineOp);
			}
			addCondition(builder, combinedValues, condition);
		}
		builder.append(')');
		return new WhereCondition.StringCondition(builder.toString(), combinedValues.toArray());
	}
}
