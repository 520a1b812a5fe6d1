package com._1c.dmf.sql.expressions;

import com._1c.dmf.sql.SqlExpression;

import javax.annotation.Nullable;

/**
 * A constant value written into a table; null stands for SQL NULL.
 */
public class ConstantSqlExpression implements SqlExpression {
	public static ConstantSqlExpression constantSqlExpression(@Nullable Object value) {
		return new ConstantSqlExpression(value);
	}

	/**
	 * Null is allowed and means SQL NULL, so callers of getValue must handle a null result.
	 */
	private final Object value;

	private ConstantSqlExpression(@Nullable Object value) {
		this.value = value;
	}

	@Nullable
	public Object getValue() {
		return value;
	}
}
