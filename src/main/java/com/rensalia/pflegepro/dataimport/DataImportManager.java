/*
 * Imports bundled content from a zipped raw resource into the database in two passes over the
 * archive: a counting pass sizes the progress reporting, then a reading pass parses each entry's
 * JSON. Entries named searchableString… become search items, and entries named bookDefinition…
 * become book levels with their flashcards and flashcard-to-search-item links. Each assembled
 * record gets a sequential ID from an instance counter. The term-to-ID map filled from the
 * search-item entries is what lets later flashcards link to those terms. Progress goes to an
 * optional listener, and a preference is written once the archive has been read.
 */
package com.rensalia.pflegepro.dataimport;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.json.bean.BookLevelBean;
import com.rensalia.pflegepro.json.bean.FlashCardBean;
import com.rensalia.pflegepro.json.bean.SearchableStringBean;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.FlashCardToSearchItem;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.SearchItem;
import com.rensalia.pflegepro.util.SearchUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataImportManager
{
	private MainContext context;
	/**
	 * Next ID for each record type. They start at 0 and are never reset, so a second import on the
	 * same instance continues numbering where the first stopped.
	 */
	private long searchItemID;
	private long bookLevelID;
	private long flashCardID;
	private long f2sID;

	private ZipInputStream zis;
	private ImportProgessListener progressListener;

	/**
	 * Last percentage sent to the listener; because it starts at 0, a computed 0% is never
	 * reported.
	 */
	private int currentProgressPercentage;
	private int numSearchableStringBatches;
	private int numBookDefinitionBatches;
	/**
	 * Maps each term to its search-item ID. It is filled while reading searchableString entries
	 * and read when linking flashcards, so a term not seen in an earlier entry looks up as null.
	 */
	private Map<String, Long> searchItemIds;

	public DataImportManager(MainContext context)
	{
		this.context = context;
		searchItemIds = new HashMap<String, Long>();
	}

	public void setImportProgressListener(ImportProgessListener importProgessListener)
	{
		this.progressListener = importProgessListener;
	}

	/**
	 * Loads the Json Data from a zip File located in <i>app/res/raw</i>.<br>
	 * The <code>rawResourceFileID</code> hast to be provided.
	 * 
	 * @param rawResourceFileID
	 */
	public void importJsonToDataBase(int rawResourceFileID)
	{
		ZipEntry ze;

		int searchableStringBatchCounter = 0;
		int bookDefinitionBatchCounter = 0;

		// The counting pass must run first because it sets the batch totals that updateProgress
		// divides by. It also consumes and closes its stream, so the next statement opens a fresh
		// one.
		this.prepareAsset(context, rawResourceFileID);

		try
		{
			this.resetZipInputStream(context, rawResourceFileID);
			// getNextEntry positions the stream at the next entry, so getJsonString below reads
			// only that entry's bytes.
			while ((ze = zis.getNextEntry()) != null)
			{
				if (ze.getName().startsWith("searchableString"))
				{
					// searchable item import
					Map<String, SearchableStringBean> searchableItem = JSONUtils.unmarshalMapFromString(SearchableStringBean.class,
							getJsonString(zis));

					List<SearchItem> searchItemList = new ArrayList<SearchItem>();
					SearchItem s;
					for (String term : searchableItem.keySet())
					{
						s = assembleSearchItem(term, searchableItem.get(term));
						searchItemList.add(s);
						// Recorded here so that bookDefinition entries later in the archive can
						// resolve this term to its ID.
						searchItemIds.put(term, s.getId());
					}

					DbUtils.addSearchItem(context, searchItemList);
					updateProgress(0, 2, ++searchableStringBatchCounter, numSearchableStringBatches);

				}
				else if (ze.getName().startsWith("bookDefinition"))
				{
					// book Definition
					String json = getJsonString(zis);

					List<BookLevel> bookLevelList = new ArrayList<BookLevel>();
					for (BookLevelBean bookLevel : JSONUtils.unmarshalListFromString(BookLevelBean.class, json))
					{
						BookLevel bl = assembleBookLevel(bookLevel);
						bookLevelList.add(bl);

						// Only levels with a non-empty flashcard list reach this branch (see
						// assembleBookLevel), so bookLevel.flashCards is non-null here.
						if (bl.getHasFlashCards())
						{
							// insert all FlashCards of the book level in
							// the DB.
							List<Flashcard> flashCardList = new ArrayList<Flashcard>();
							Flashcard f;
							for (FlashCardBean flashCard : bookLevel.flashCards)
							{
								f = assembleFlashCard(flashCard, bl);
								flashCardList.add(f);
								if (flashCard.searchableStrings != null && flashCard.searchableStrings.size() > 0)
								{
									// insert all links between FlashCard and
									// searchItems
									List<FlashCardToSearchItem> f2sList = new ArrayList<FlashCardToSearchItem>();
									for (String s : flashCard.searchableStrings)
									{
										f2sList.add(assembleFlashCardToSearchItem(f, s));
									}
									// Each card's links are written as soon as that card is
									// assembled, before the card list and the level list are
									// written below.
									DbUtils.addFlashCardToSearchItem(context, f2sList);
								}
							}
							DbUtils.addFlashcard(context, flashCardList);
						}
					}
					DbUtils.addBookLevel(context, bookLevelList);
					// This is step 1 of 2. For example, the 3rd of 4 batches gives round((0.5 +
					// 0.5 * 0.75) * 100) = 88.
					updateProgress(1, 2, ++bookDefinitionBatchCounter, numBookDefinitionBatches);
				}
			}

			// import finished
			// save in preferences
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor e = sp.edit();
			// Reached only when the whole archive was read without an IOException.
			e.putInt("DATABASEVERSION", 1);
			e.commit();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			try
			{
				// Closes the reading-pass stream whether or not the import succeeded.
				zis.close();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
	}

	private void updateProgress(int importStep, int importSteps, long currentBatchCount, long batchCount)
	{
		if (progressListener != null)
		{
			float overallProgress = (float) importStep / importSteps;
			float currentStepProgress = (float) currentBatchCount / batchCount;
			// Adds the start of this step to this step's share of the total. For example, step 0
			// of 2 with 1 of 2 batches done gives round((0 + 0.5 * 0.5) * 100) = 25.
			int progress = Math.round((overallProgress + (1f / importSteps) * currentStepProgress) * 100f);
			// only notify in steps of 1%
			if (progress != currentProgressPercentage)
			{
				currentProgressPercentage = progress;
				progressListener.importProgressChanged(currentProgressPercentage);
			}
		}
	}

	private void resetZipInputStream(Context context, int rawResourceFileID)
	{
		// Replaces the shared stream field, since both passes read through zis.
		zis = new ZipInputStream(new BufferedInputStream(context.getResources().openRawResource(rawResourceFileID)));
	}

	/**
	 * Used to read out the number of SearchableString Batches and BookDefinition Batches from the ZipFile to provide exact progress information during
	 * import
	 * 
	 * @param context
	 * @param rawResourceFileID
	 */
	private void prepareAsset(Context context, int rawResourceFileID)
	{
		numSearchableStringBatches = 0;
		numBookDefinitionBatches = 0;
		this.resetZipInputStream(context, rawResourceFileID);

		// counted aliases zis, so leaving this block closes the counting stream.
		try (ZipInputStream counted = zis)
		{
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null)
			{
				if (ze.getName().startsWith("searchableString"))
				{
					numSearchableStringBatches++;
				}
				else if (ze.getName().startsWith("bookDefinition"))
				{
					numBookDefinitionBatches++;
				}
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	private SearchItem assembleSearchItem(String term, SearchableStringBean bean)
	{
		SearchItem s = new SearchItem();
		s.setId(searchItemID++);
		s.setTerm(term);
		s.setLowerCaseTerm(bean.lowerCaseString);
		// The index key comes from the first character of the lower-case string, which must
		// therefore be non-empty.
		s.setFirstLetter(SearchUtils.getIndexer(bean.lowerCaseString.substring(0, 1)));
		// Stored as containedInBookMask minus one; for example, mask 1 becomes category index 0.
		s.setCategoryIndex(bean.containedInBookMask - 1);
		return s;
	}

	private BookLevel assembleBookLevel(BookLevelBean bean)
	{
		BookLevel bl = new BookLevel();
		bl.setId(bookLevelID++);
		bl.setKey(bean.key);
		// Missing numeric fields become 0.
		bl.setVersion(bean.version != null ? bean.version.intValue() : 0);
		bl.setSection1(bean.sectionLevel1 != null ? bean.sectionLevel1.intValue() : 0);
		bl.setSection2(bean.sectionLevel2 != null ? bean.sectionLevel2.intValue() : 0);
		bl.setSection3(bean.sectionLevel3 != null ? bean.sectionLevel3.intValue() : 0);
		bl.setBook(bean.book != null ? bean.book.intValue() : 0);
		bl.setTitle(bean.title);
		bl.setCardCount(bean.totalCardCount != null ? bean.totalCardCount.intValue() : 0);
		bl.setKnownCount(0); // no progess for first import
		bl.setMarkedCount(0); // no progess for first import
		bl.setSection4(null);
		// Decides whether importJsonToDataBase writes flashcards for this level.
		bl.setHasFlashCards(bean.flashCards != null && bean.flashCards.size() > 0);
		return bl;
	}

	private Flashcard assembleFlashCard(FlashCardBean flashCard, BookLevel bookLevel)
	{
		Flashcard f = new Flashcard();
		f.setId(flashCardID++);
		f.setLearnState(false); // no progress for first import
		f.setMarkedState(false); // no Progress for first import
		f.setKey(flashCard.key);
		f.setTitle(flashCard.title);
		f.setIndex(flashCard.index != null ? flashCard.index.intValue() : 0);
		f.setBookLevel(bookLevel);
		return f;
	}

	private FlashCardToSearchItem assembleFlashCardToSearchItem(Flashcard flashCard, String term)
	{
		FlashCardToSearchItem f2s = new FlashCardToSearchItem();
		f2s.setId(f2sID++);
		// Uses the ID already assigned to the card, so the card must be assembled before its
		// links.
		f2s.setFlashcardId(flashCard.getId());
		f2s.setSearchItemId(searchItemIds.get(term));
		return f2s;
	}

	private String getJsonString(ZipInputStream zis) throws IOException
	{
		int count;
		byte data[] = new byte[1024];
		ByteArrayOutputStream jsonStringBuffer = new ByteArrayOutputStream();

		// read returns -1 at the end of the current zip entry, not of the archive, so this
		// collects exactly one entry's JSON in 1 KB chunks.
		while ((count = zis.read(data)) != -1)
		{
			jsonStringBuffer.write(data, 0, count);
		}

		// Decodes with the platform default charset.
		return jsonStringBuffer.toString();
	}

	/**
	 * Receives the overall import percentage, from 0 to 100, from updateProgress, and only when
	 * the rounded value changes.
	 */
	public interface ImportProgessListener
	{
		public void importProgressChanged(int progress);
	}
}
