/*
 * Jackson binding target for one flash card inside a book level's fc array, holding index, title,
 * key, searchable strings and sort order under short keys.
 */
package com.rensalia.pflegepro.json.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"i",
"t",
"k",
"ss",
"sO"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlashCardBean {

	@JsonProperty("i")
	public Integer index;
	
	@JsonProperty("t")
	public String title;
	
	@JsonProperty("k")
	public String key;
	
	// Starts as an empty list, so a card without an ss key yields an empty list rather than null.
	@JsonProperty("ss")
	public List<String> searchableStrings = new ArrayList<String>();
	
	@JsonProperty("sO")
	public Long sortOrder;

	@JsonIgnore
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
