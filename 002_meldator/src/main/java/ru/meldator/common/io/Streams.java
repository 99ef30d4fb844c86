/*
 * Static helpers that read or skip an InputStream, either until end of stream or for an exact byte
 * count. Each one loops over read calls because a single read may return fewer bytes than asked.
 * The exact-count variants throw EOFException when the stream ends early, while the to-end
 * variants return whatever arrived. No state is kept between calls.
 */
package ru.meldator.common.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;

@ExcludeObfuscation
public class Streams
{
	
	private Streams()
	{
	}
	
	
	/**
	 * Starts with a 1024-byte buffer, doubles it whenever it fills, and trims it to the bytes
	 * read; 1500 bytes fill 1024, grow the buffer to 2048 and return a 1500-byte copy.
	 */
	public static byte[] readFully( InputStream is )
		throws IOException
	{
		byte[] buff = new byte[1024];
		for ( int size = 0; ; )
		{
			int num = is.read( buff, size, buff.length - size );
			if ( num < 0 )
			{
				return Arrays.copyOf( buff, size );
			}
			else
			{
				// Growing exactly when the buffer is full keeps the next read's requested length
				// above zero.
				if ( ( size += num ) == buff.length )
				{
					buff = Arrays.copyOf( buff, buff.length << 1 );
				}
			}
		}
	}
	
	public static byte[] readFully( InputStream is, int size )
		throws IOException
	{
		byte[] buff = new byte[size];
		int index = 0;
		// The loop also ends on end of stream, so index below size afterwards means the input was
		// short.
		for ( ; index < size; )
		{
			int num = is.read( buff, index, size - index );
			if ( num < 0 )
			{
				break;
			}
			else
			{
				index += num;
			}
		}
		if ( index < size )
		{
			throw new EOFException( "unexpected end of input source" );
		}
		return buff;
	}
	
	public static int readSignedByteFully( InputStream is )
		throws IOException
	{
		int value = is.read();
		if ( value < 0 )
		{
			throw new EOFException( "unexpected end of input source" );
		}
		// Maps 0x80..0xFF to -128..-1, so 0xFF gives -1 and 0x7F stays 127.
		return ( value > 0x7F ) ? value - 0x100 : value;
	}
	
	public static int readUnsignedByteFully( InputStream is )
		throws IOException
	{
		int value = is.read();
		if ( value < 0 )
		{
			throw new EOFException( "unexpected end of input source" );
		}
		return value;
	}
	
	public static long skipFully( InputStream is )
		throws IOException
	{
		byte[] buff = new byte[ 8 * 1024 ];
		long st = 0;
		for ( ; ; )
		{
			int index = is.read( buff );
			if ( index < 0 )
			{
				return st;
			}
			else
			{
				st += index;
			}
		}
	}
	
	public static long skipFully( InputStream is, long size )
		throws IOException
	{
		byte[] buff = new byte[ 8 * 1024 ];
		long index = 0;
		for ( ; index < size; )
		{
			// Each read is capped at the 8 KiB buffer, so the int cast stays in range for long
			// sizes.
			int length = is.read( buff, 0, (int)Math.min( (long)buff.length, size - index ) );
			if ( length < 0 )
			{
				break;
			}
			else
			{
				index += length;
			}
		}
		if ( index < size )
		{
			throw new EOFException( "unexpected end of input source" );
		}
		return index;
	}
	
}
