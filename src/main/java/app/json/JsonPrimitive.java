/*
 * Wraps a single Boolean, Number or String as a Gson JsonElement, with each constructor rejecting
 * null through Gson's precondition check. The accessors convert between these forms: a String read
 * as a number is wrapped in a LazilyParsedNumber, and getAsString renders numbers and booleans as
 * text. equals and hashCode compare integral numbers by their long value and other numbers by
 * their double value, so numbers that compare equal also hash alike.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement
{
	/**
	 * Set once by a constructor; its runtime class decides which of isBoolean, isNumber and
	 * isString holds.
	 */
	private final Object value;

	public JsonPrimitive(Boolean bool)
	{
		value = $Gson$Preconditions.checkNotNull(bool);
	}
	public JsonPrimitive(Number number)
	{
		value = $Gson$Preconditions.checkNotNull(number);
	}
	public JsonPrimitive(String string)
	{
		value = $Gson$Preconditions.checkNotNull(string);
	}

	/**
	 * The value cannot change, so this instance serves as its own copy.
	 */
	@Override
	public JsonPrimitive deepCopy()
	{
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		JsonPrimitive that = (JsonPrimitive)o;
		if (value == null)
		{
			return that.value == null;
		}
		// When both sides are integral they are compared as longs, so Integer 5 and Long 5 are
		// equal.
		if (isIntegral(this) && isIntegral(that))
		{
			return getAsNumber().longValue() == that.getAsNumber().longValue();
		}
		// A numeric String is not a Number here, so "5" and 5 fall through to value.equals and
		// stay unequal.
		if (value instanceof Number && that.value instanceof Number)
		{
			double a = getAsNumber().doubleValue();
			double oDouble = that.getAsNumber().doubleValue();
			// Force 256.0 and 256 (a Long) to be equal.
			return a == oDouble || (Double.isNaN(a) && Double.isNaN(oDouble));
		}
		return value.equals(that.value);
	}

	private static boolean isIntegral(JsonPrimitive primitive)
	{
		if (primitive.value instanceof Number)
		{
			Number number = (Number)primitive.value;
			return number instanceof BigInteger || number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		if (value == null)
		{
			return 31;
		}
		// Integral values hash from the double bits of their long value, other numbers from the bits
		// of their double value (with -0.0 taken as 0.0), so numbers that compare equal hash alike.
		if (isIntegral(this))
		{
			long value = Double.doubleToLongBits(getAsNumber().longValue());
			return (int)(value ^ (value >>> 32));
		}
		if (value instanceof Number)
		{
			double d = getAsNumber().doubleValue();
			long value = Double.doubleToLongBits(d == 0.0 ? 0.0 : d);
			return (int)(value ^ (value >>> 32));
		}
		return value.hashCode();
	}

	public boolean getAsBoolean()
	{
		if (isBoolean())
		{
			return (Boolean)value;
		}
		else
		{
			// Non-boolean values go through their string form, and Boolean.parseBoolean gives true
			// only for "true" in any case, so the number 1 yields false.
			return Boolean.parseBoolean(getAsString());
		}
	}

	public double getAsDouble()
	{
		// String values are parsed, so "abc" throws NumberFormatException.
		return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
	}

	public int getAsInt()
	{
		return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
	}

	public long getAsLong()
	{
		return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
	}

	public Number getAsNumber()
	{
		// Parsing of a String is deferred to the LazilyParsedNumber, so a bad number fails only
		// when a numeric value is read from it.
		return value instanceof String ? new LazilyParsedNumber((String)value) : (Number)value;
	}

	public String getAsString()
	{
		if (isNumber())
		{
			return getAsNumber().toString();
		}
		else if (isBoolean())
		{
			return ((Boolean)value).toString();
		}
		else
		{
			return (String)value;
		}
	}

	public boolean isBoolean()
	{
		return value instanceof Boolean;
	}

	public boolean isNumber()
	{
		return value instanceof Number;
	}

	public boolean isString()
	{
		return value instanceof String;
	}
}
