package ru.meldator.common.util;

import java.math.BigInteger;

import ru.meldator.annotations.ExcludeObfuscation;

/** Константы для определения порядка байт. */
@ExcludeObfuscation
public enum ByteOrder
{
	
	/** Прямой порядок байт. */
	BigEndian
	{
		// toByteArray is big-endian two's complement and may carry a leading 0x00 sign byte. Only
		// the bytes after leading zeros must fit in size, so 255 (00 FF) fits in one byte.
		// Example: 0x01FF with size 4 gives 00 00 01 FF.
		@Override public final void bigIntegerToBytes( BigInteger value, byte[] dst, int offset, int size )
		{
			final byte[] bytes = value.toByteArray();
			// This is checked before any write, so dst stays unchanged when the call throws.
			if ( offset + size > dst.length )
			{
				throw new IllegalArgumentException( String.format( "unable to pack %s as %s bytes", value, size ) );
			}
			final int nonZeroLength = getNonZeroLength( bytes );
			if ( nonZeroLength > size )
			{
				throw new IllegalArgumentException( String.format( "unable to pack %s as %s bytes", value, size ) );
			}
			System.arraycopy( bytes, bytes.length - nonZeroLength, dst, offset + size - nonZeroLength, nonZeroLength );
			// Zero-fills the high bytes to the left of the copied value. For zero, every byte of
			// the field is cleared.
			for ( int i = size - nonZeroLength - 1; i >= 0; i-- )
			{
				dst[ offset + i ] = 0;
			}
		}
		@Override public final BigInteger bytesToBigInteger( byte[] src, int offset, int size )
		{
			byte[] bytes = new byte[size];
			System.arraycopy( src, offset, bytes, 0, size );
			// Signum 1 reads the bytes as unsigned, so FF gives 255, not -1.
			return new BigInteger( 1, bytes );
		}
		@Override public final int bytesToInt( byte[] src, int offs )
		{
			// Masking with 0xFF stops a negative byte from sign-extending over the higher bits.
			return ( src[ offs        ] & 0xFF ) << 24
				| ( src[ offs + 1 ] & 0xFF ) << 16
				| ( src[ offs + 2 ] & 0xFF ) << 8
				| ( src[ offs + 3 ] & 0xFF );
		}
		@Override public final long bytesToLong( byte[] src, int offs )
		{
			// Each byte is widened to long before shifting. An int shifted by 56 would act as a
			// shift by 24.
			return ( (long)( src[ offs        ] & 0xFF ) ) << 56
				| ( (long)( src[ offs + 1 ] & 0xFF ) ) << 48
				| ( (long)( src[ offs + 2 ] & 0xFF ) ) << 40
				| ( (long)( src[ offs + 3 ] & 0xFF ) ) << 32
				| ( (long)( src[ offs + 4 ] & 0xFF ) ) << 24
				| ( (long)( src[ offs + 5 ] & 0xFF ) ) << 16
				| ( (long)( src[ offs + 6 ] & 0xFF ) ) << 8
				| ( (long)( src[ offs + 7 ] & 0xFF ) );
		}
		@Override public final void intToBytes( int value, byte[] dst, int offs )
		{
			// The cast keeps only the low 8 bits, so the sign bits brought in by >> never reach
			// dst.
			dst[ offs     ] = (byte)( value >> 24 );
			dst[ offs + 1 ] = (byte)( value >> 16 );
			dst[ offs + 2 ] = (byte)( value >> 8 );
			dst[ offs + 3 ] = (byte)( value );
		}
		@Override public final void longToBytes( long value, byte[] dst, int offs )
		{
			dst[ offs     ] = (byte)( value >> 56 );
			dst[ offs + 1 ] = (byte)( value >> 48 );
			dst[ offs + 2 ] = (byte)( value >> 40 );
			dst[ offs + 3 ] = (byte)( value >> 32 );
			dst[ offs + 4 ] = (byte)( value >> 24 );
			dst[ offs + 5 ] = (byte)( value >> 16 );
			dst[ offs + 6 ] = (byte)( value >> 8 );
			dst[ offs + 7 ] = (byte)( value );
		}
	},
	
	/** Обратный порядок байт. */
	LittleEndian
	{
		// Same size rules as BigEndian, but the least significant byte goes to dst[offset].
		// Example: 0x01FF with size 4 gives FF 01 00 00.
		@Override public final void bigIntegerToBytes( BigInteger value, byte[] dst, int offset, int size )
		{
			final byte[] bytes = value.toByteArray();
			if ( offset + size > dst.length )
			{
				throw new IllegalArgumentException( String.format( "unable to pack %s as %s bytes", value, size ) );
			}
			if ( getNonZeroLength( bytes ) > size )
			{
				throw new IllegalArgumentException( String.format( "unable to pack %s as %s bytes", value, size ) );
			}
			for ( int i = 0; i < size; i++ )
			{
				final int j = bytes.length - i - 1;
				// Once j drops below 0 the value is used up, and the rest of the field is zero
				// padding.
				dst[ i + offset ] = ( j >= 0 ) ? bytes[j] : 0;
			}
		}
		@Override public final BigInteger bytesToBigInteger( byte[] src, int offset, int size )
		{
			byte[] bytes = new byte[size];
			for ( int i = 0; i < size; i++ )
			{
				// Reversed into big-endian order, which the BigInteger constructor expects.
				bytes[i] = src[ offset + size - i - 1 ];
			}
			return new BigInteger( 1, bytes );
		}
		@Override public final int bytesToInt( byte[] src, int offs )
		{
			return ( src[ offs     ] & 0xFF )
				| ( src[ offs + 1 ] & 0xFF ) << 8
				| ( src[ offs + 2 ] & 0xFF ) << 16
				| ( src[ offs + 3 ] & 0xFF ) << 24;
		}
		@Override public final long bytesToLong( byte[] src, int offs )
		{
			return ( (long)( src[ offs     ] & 0xFF ) )
				| ( (long)( src[ offs + 1 ] & 0xFF ) ) << 8
				| ( (long)( src[ offs + 2 ] & 0xFF ) ) << 16
				| ( (long)( src[ offs + 3 ] & 0xFF ) ) << 24
				| ( (long)( src[ offs + 4 ] & 0xFF ) ) << 32
				| ( (long)( src[ offs + 5 ] & 0xFF ) ) << 40
				| ( (long)( src[ offs + 6 ] & 0xFF ) ) << 48
				| ( (long)( src[ offs + 7 ] & 0xFF ) ) << 56;
		}
		@Override public final void intToBytes( int value, byte[] dst, int offs )
		{
			dst[ offs     ] = (byte)( value );
			dst[ offs + 1 ] = (byte)( value >> 8 );
			dst[ offs + 2 ] = (byte)( value >> 16 );
			dst[ offs + 3 ] = (byte)( value >> 24 );
		}
		@Override public final void longToBytes( long value, byte[] dst, int offs )
		{
			dst[ offs     ] = (byte)( value );
			dst[ offs + 1 ] = (byte)( value >> 8 );
			dst[ offs + 2 ] = (byte)( value >> 16 );
			dst[ offs + 3 ] = (byte)( value >> 24 );
			dst[ offs + 4 ] = (byte)( value >> 32 );
			dst[ offs + 5 ] = (byte)( value >> 40 );
			dst[ offs + 6 ] = (byte)( value >> 48 );
			dst[ offs + 7 ] = (byte)( value >> 56 );
		}
	},
	
	;
	
	/** Возвращает длину массива без ведущих нулевых байтов. */
	private static int getNonZeroLength( byte[] bytes )
	{
		// Empty or all-zero input gives 0. Example: {00, 00, 12, 34} gives 2.
		int nonZeroLength = 0;
		for ( int i = 0; i < bytes.length; i++ )
		{
			if ( bytes[i] != 0 )
			{
				nonZeroLength = bytes.length - i;
				break;
			}
		}
		return nonZeroLength;
	}
	
	/**
	 * Записывает целое число в байтовый массив.
	 *
	 * @param  value       целое число.
	 * @param  dst         результирующий массив.
	 * @param  offset      начальный индекс.
	 * @param  size        размер целого числа в байтах.
	 *
	 * @throws IllegalArgumentException если {@code size} меньше длины представления {@code value}.
	 */
	public abstract void bigIntegerToBytes( BigInteger value, byte[] dst, int offset, int size );
	
	/**
	 * Преобразует целое число в байтовый массив.
	 *
	 * @param  value       целое число.
	 * @param  size        размер целого числа в байтах.
	 *
	 * @return              байтовый массив.
	 *
	 * @throws IllegalArgumentException если {@code size} меньше длины представления {@code value}.
	 */
	public byte[] bigIntegerToBytes( BigInteger value, int size )
	{
		byte[] bytes = new byte[size];
		bigIntegerToBytes( value, bytes, 0, size );
		return bytes;
	}
	
	/**
	 * Преобразует байтовый массив в целое число.
	 *
	 * @param  src         байтовый массив.
	 * @param  offset      начальный индекс.
	 * @param  size        размер целого числа в байтах.
	 *
	 * @return             целое число.
	 */
	public abstract BigInteger bytesToBigInteger( byte[] src, int offset, int size );
	
	/**
	 * Преобразует байтовый массив в 32-битное целое число.
	 *
	 * @param  src         байтовый массив.
	 * @param  offs        начальный индекс.
	 *
	 * @return             целое число.
	 */
	public abstract int bytesToInt( byte[] src, int offs );
	
	/**
	 * Преобразует байтовый массив в одномерный целочисленный массив.
	 *
	 * @param  bytes       байтовый массив.
	 *
	 * @return             целочисленный массив.
	 */
	public int[] bytesToInts( byte[] bytes )
	{
		// Trailing bytes that do not make a whole int are dropped, so 10 bytes give 2 ints.
		final int[] ints = new int[ bytes.length / 4 ];
		for ( int i = 0; i < ints.length; i++ )
		{
			ints[i] = bytesToInt( bytes, 4 * i );
		}
		return ints;
	}
	
	/**
	 * Преобразует байтовый массив в 64-битное целое число.
	 *
	 * @param  src         байтовый массив.
	 * @param  offs        начальный индекс.
	 *
	 * @return             целое число.
	 */
	public abstract long bytesToLong( byte[] src, int offs );
	
	/**
	 * Записывает 32-битное целое число в массив байтов.
	 *
	 * @param  value       целое число.
	 * @param  dst         результирующий массив.
	 * @param  offs        начальный индекс.
	 */
	public abstract void intToBytes( int value, byte[] dst, int offs );
	
	/**
	 * Преобразует целое число в массив байтов.
	 *
	 * @param  value       целое число.
	 *
	 * @return             массив байтов.
	 */
	public byte[] intToBytes( int value )
	{
		final byte[] bytes = new byte[4];
		intToBytes( value, bytes, 0 );
		return bytes;
	}
	
	/**
	 * Преобразует одномерный целочисленный массив в байтовый массив.
	 *
	 * @param  ints        целочисленный массив.
	 *
	 * @return             байтовый массив.
	 */
	public byte[] intsToBytes( int[] ints )
	{
		// Each int takes 4 bytes in this constant's byte order.
		final byte[] bytes = new byte[ 4 * ints.length ];
		for ( int i = 0; i < ints.length; i++ )
		{
			intToBytes( ints[i], bytes, 4 * i );
		}
		return bytes;
	}
	
	/**
	 * Записывает 64-битное целое число в массив байтов.
	 *
	 * @param  value       целое число.
	 * @param  dst         результирующий массив.
	 * @param  offs        начальный индекс.
	 */
	public abstract void longToBytes( long value, byte[] dst, int offs );
	
	/**
	 * Преобразует длинное целое число в массив байтов.
	 *
	 * @param  value       целое число.
	 *
	 * @return             массив байтов.
	 */
	public byte[] longToBytes( long value )
	{
		final byte[] bytes = new byte[8];
		longToBytes( value, bytes, 0 );
		return bytes;
	}
	
}
