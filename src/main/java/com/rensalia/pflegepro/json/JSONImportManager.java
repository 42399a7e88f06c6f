package com.rensalia.pflegepro.json;

import android.content.Context;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.json.bean.BookLevelBean;
import com.rensalia.pflegepro.json.bean.SearchableStringBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class JSONImportManager {
	
	public static List<BookLevelBean> importBookDefinitions(final Context context) throws IOException {
		
		final String bookDefinitionsJSON = 
				readRawTextFile(context, R.raw.bookdefinition);
		
		// unmarshalListFromString returns null when the text is blank or does not parse, and so
		// does this method.
		final List<BookLevelBean> bookDefinitionResult = JSONUtils.unmarshalListFromString(
				BookLevelBean.class, 
				bookDefinitionsJSON, "bookDefinitions");
		
		System.out.println("Imported " + (bookDefinitionResult == null ? 0 : bookDefinitionResult.size()) + " book definitions...");
		return bookDefinitionResult;

	}
	
	/**
	 * Reads the same raw resource as importBookDefinitions, but takes the "searchableStrings" root
	 * key instead of "bookDefinitions".
	 */
	public static Map<String, SearchableStringBean> importSearchableStrings(final Context context) throws IOException {
		
		final String bookDefinitionsJSON = 
				readRawTextFile(context, R.raw.bookdefinition);
		
		final Map<String, SearchableStringBean> searchableStringsResult = JSONUtils.unmarshalMapFromString(
				SearchableStringBean.class, 
				bookDefinitionsJSON, "searchableStrings");
		
		System.out.println("Imported " + (searchableStringsResult == null ? 0 : searchableStringsResult.size()) + " searchable strings...");
		return searchableStringsResult;

	}
	
	/**
	 * Read a raw *.txt file from the resources::raw folder.
	 * 
	 * @param context the actual {@link Context}.
	 * @param rawFileResourceId the id of the resource to be read.
	 * @return {@link String}s as a result.
	 */
	public static String readRawTextFile(final Context context, final int rawFileResourceId)
	{
	  String result = new String();
	  try 
	  {
	    InputStream inputStream = context.getResources().openRawResource(rawFileResourceId);
	    byte[] b = new byte[inputStream.available()];
	    inputStream.read(b);
	    inputStream.close();
	    // Decodes with the platform default charset.
	    result = new String(b);
	  }
	  catch (IOException e)
	  {
		  // On IOException the trace is printed and an empty string is returned, which JSONUtils
		  // treats as blank input and answers with null.
		  e.printStackTrace();
	  }
	  return result;
	}

}
