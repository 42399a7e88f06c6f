/*
 * Jackson binding target for one book level entry in the imported JSON, mapping short keys such as
 * k, t and fc onto readable fields. Unknown keys are skipped on read, and null fields are omitted
 * on write.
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
"k",
"t",
"v",
"b",
"s1",
"s2",
"s3",
"cc",
"fc"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookLevelBean {

	@JsonProperty("k")
	public String key;
	
	@JsonProperty("t")
	public String title;
	
	@JsonProperty("v")
	public Integer version;
	
	@JsonProperty("b")
	public Integer book;
	
	@JsonProperty("s1")
	public Integer sectionLevel1;
	
	@JsonProperty("s2")
	public Integer sectionLevel2;
	
	@JsonProperty("s3")
	public Integer sectionLevel3;
	
	@JsonProperty("cc")
	public Integer totalCardCount;
	
	@JsonProperty("fc")
	public List<FlashCardBean> flashCards = new ArrayList<FlashCardBean>();
	
	// Marked ignored and given no any-setter, so Jackson never fills it; unknown keys are dropped,
	// not collected here.
	@JsonIgnore
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
