package ru.meldator.common.util;

import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;

/** Функции для работы с шестнадцатеричным представлением массивов байтов. */
@ExcludeObfuscation
public final class Hex
{
	
	private Hex()
	{
	}
	
	/**
	 * Конвертирует строку в шестнадцатеричном представлении в массив байтов.
	 *
	 * @throws IllegalArgumentException  В случае если входная строка является {@code null}
	 *                                   или содержит недопустимые символы, или нечетное число шестнадцатеричных символов.
	 */
	public static byte[] decode( CharSequence text )
	{
		// Argument Validation
		if ( text == null )
		{
			throw new IllegalArgumentException( "{text} is null" );
		}
		
		// Text Extraction
		final byte[] bytes = new byte[ text.length() / 2 ];
		// Each byte needs two digit characters, so the array holds enough even for text with no
		// whitespace. The result is trimmed to count.
		int count = 0;
		// Whitespace may appear anywhere, even between the two digits of one byte, so "a b"
		// decodes to 0xAB. Empty or whitespace-only text gives an empty array.
		for ( int index = 0; index < text.length(); )
		{
			while ( ( index < text.length() ) && Character.isWhitespace( text.charAt(index) ) )
			{
				index++;
			}
			if ( index >= text.length() )
			{
				break;
			}
			final int nibble1 = Character.digit( text.charAt(index), 16 );
			if ( nibble1 < 0 )
			{
				throw new IllegalArgumentException( "{text} contains invalid characters" );
			}
			index++;
			while ( ( index < text.length() ) && Character.isWhitespace( text.charAt(index) ) )
			{
				index++;
			}
			// A digit with no partner after the trailing whitespace means the digit count is odd.
			if ( index >= text.length() )
			{
				throw new IllegalArgumentException( "{text} contains odd number of hex characters" );
			}
			final int nibble2 = Character.digit( text.charAt(index), 16 );
			if ( nibble2 < 0 )
			{
				throw new IllegalArgumentException( "{text} contains invalid characters" );
			}
			index++;
			bytes[count] = (byte)( ( nibble1 << 4 ) + nibble2 );
			count++;
		}
		
		// Return Created Array
		return Arrays.copyOf( bytes, count );
	}
	
	/**
	 * Конвертирует массив байтов в строку в шестнадцатеричном представлении.
	 *
	 * @throws IllegalArgumentException  В случае если исходный массив является {@code null}.
	 */
	public static String encode( byte[] bytes )
	{
		// Integer.MAX_VALUE as group and line size means no spaces or line breaks for any array
		// that can exist.
		return encode( bytes, Integer.MAX_VALUE, Integer.MAX_VALUE );
	}
	
	/**
	 * Конвертирует массив байтов в строку в шестнадцатеричном представлении.
	 *
	 * @throws IllegalArgumentException  В случае если исходный массив {@code null}
	 *                                   или {@code groupSize} меньше 1.
	 */
	public static String encode( byte[] bytes, int groupSize )
	{
		return encode( bytes, groupSize, Integer.MAX_VALUE );
	}
	
	/**
	 * Конвертирует массив байтов в строку в шестнадцатеричном представлении.
	 *
	 * @throws IllegalArgumentException  В случае если исходный массив {@code null},
	 *                                   или {@code groupSize} меньше 1, или {@code lineSize} меньше {@code groupSize}.
	 */
	public static String encode( byte[] bytes, int groupSize, int lineSize )
	{
		// Argument Validation
		if ( bytes == null )
		{
			throw new IllegalArgumentException( "{bytes} is null" );
		}
		else
		if ( groupSize <= 0 )
		{
			throw new IllegalArgumentException( "{groupSize} is less than 1" );
		}
		else
		if ( lineSize < groupSize )
		{
			throw new IllegalArgumentException( "{lineSize} is less than {groupSize}" );
		}
		
		// String Construction
		final StringBuilder stringBuilder = new StringBuilder( bytes.length * 3 );
		// %n gives the platform line separator.
		final String lineSeparator = String.format( "%n" );
		for ( int i = 0; i < bytes.length; i++ )
		{
			if ( i > 0 )
			{
				// Separators go before a byte, never at the start or end. A line break replaces
				// the space at the same position. Example: groupSize 2, lineSize 4 and six bytes
				// give "0011 2233", a line break, then "4455".
				if ( i % lineSize == 0 )
				{
					stringBuilder.append( lineSeparator );
				}
				else
				if ( i % groupSize == 0 )
				{
					stringBuilder.append( ' ' );
				}
			}
			final byte value = bytes[i];
			// The mask after the shift drops sign extension, so byte 0xF0 (-16) gives 'f' rather
			// than an out-of-range index.
			stringBuilder.append( "0123456789abcdef".charAt( ( value >> 4 ) & 15 ) );
			stringBuilder.append( "0123456789abcdef".charAt( value & 15 ) );
		}
		
		// Return Generated String
		return stringBuilder.toString();
	}
	
}
