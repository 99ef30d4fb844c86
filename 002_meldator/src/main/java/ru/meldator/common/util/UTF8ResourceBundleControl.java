/*
 * A ResourceBundle.Control that loads properties-style bundles from class-loader resources with a
 * chosen file extension and charset, "txt" and UTF-8 by default. getFormats reports the extension
 * as the only format, so ResourceBundle hands it back to newBundle. newBundle builds the resource
 * name, opens the resource (uncached on reload) and parses it through a strict decoder. A missing
 * resource yields null, so lookup moves on to other candidate locales.
 */
package ru.meldator.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import ru.meldator.annotations.ExcludeObfuscation;

@ExcludeObfuscation
public class UTF8ResourceBundleControl
	extends ResourceBundle.Control
{
	
	private final String extension;
	private final Charset charset;
	
	public UTF8ResourceBundleControl()
	{
		this( "txt", "UTF-8" );
	}
	
	public UTF8ResourceBundleControl( String extension, String charsetName )
	{
		if ( extension == null )
		{
			throw new IllegalArgumentException( "{extension} is null" );
		}
		if ( charsetName == null )
		{
			throw new IllegalArgumentException( "{charsetName} is null" );
		}
		this.extension = extension;
		charset = Charset.forName( charsetName );
	}
	
	public UTF8ResourceBundleControl( String extension, Charset charset )
	{
		if ( extension == null )
		{
			throw new IllegalArgumentException( "{extension} is null" );
		}
		if ( charset == null )
		{
			throw new IllegalArgumentException( "{charset} is null" );
		}
		this.extension = extension;
		this.charset = charset;
	}
	
	private ResourceBundle readResourceBundle( InputStream inputStream )
		throws IOException
	{
		// REPORT makes malformed or unmappable bytes throw during parsing instead of being
		// silently replaced, so a file in the wrong encoding fails to load.
		final CharsetDecoder charsetDecoder = charset.newDecoder()
			.onMalformedInput( CodingErrorAction.REPORT )
			.onUnmappableCharacter( CodingErrorAction.REPORT );
		final Reader reader = new InputStreamReader( inputStream, charsetDecoder );
		try
		{
			return new PropertyResourceBundle( reader );
		}
		finally
		{
			// Close failures are ignored so they cannot mask the parsed bundle or a parse
			// exception.
			try
			{
				reader.close();
			}
			catch ( IOException ignore )
			{
			}
		}
	}
	
	@Override public List<String> getFormats( String baseName )
	{
		if ( baseName == null )
		{
			throw new NullPointerException( "{baseName} is null" );
		}
		// Only this extension is tried; the standard class and properties formats are never
		// requested.
		return Collections.singletonList( extension );
	}
	
	@Override public ResourceBundle newBundle( String baseName, Locale locale, String format, ClassLoader loader, boolean reload ) throws IOException
	{
		ResourceBundle resourceBundle = null;
		if ( baseName == null )
		{
			throw new NullPointerException( "{baseName} is null" );
		}
		if ( locale == null )
		{
			throw new NullPointerException( "{locale} is null" );
		}
		if ( format == null )
		{
			throw new NullPointerException( "{format} is null" );
		}
		if ( !extension.equals( format ) )
		{
			throw new IllegalArgumentException( String.format( "unsupported format: %s", format ) );
		}
		if ( loader == null )
		{
			throw new NullPointerException( "{loader} is null" );
		}
		// With baseName "msg", locale ru_RU and the default extension, this gives "msg_ru_RU.txt".
		final String name = toResourceName( toBundleName( baseName, locale ), extension );
		final InputStream inputStream;
		// On reload, caching is disabled so an edited resource is read afresh.
		if ( reload )
		{
			final URL url = loader.getResource( name );
			if ( url == null )
			{
				// Null tells ResourceBundle that no bundle exists for this locale and format.
				return resourceBundle;
			}
			final URLConnection connection = url.openConnection();
			connection.setUseCaches( false );
			inputStream = connection.getInputStream();
		}
		else
		{
			inputStream = loader.getResourceAsStream( name );
			if ( inputStream == null )
			{
				return resourceBundle;
			}
		}
		try
		{
			return readResourceBundle( inputStream );
		}
		finally
		{
			try
			{
				// Closes the stream on every path out of newBundle, ignoring close errors.
				inputStream.close();
			}
			catch ( IOException ignore )
			{
			}
		}
	}
	
}
