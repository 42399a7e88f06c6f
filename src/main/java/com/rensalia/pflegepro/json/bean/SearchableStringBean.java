/*
 * Jackson binding target for one value of the searchableStrings map, which is keyed by string; it
 * holds a book mask under b and a lower-case string under l.
 */
package com.rensalia.pflegepro.json.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"i",
"t",
"k",
"ss"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchableStringBean {

	@JsonProperty("b")
	public int containedInBookMask;
	
	@JsonProperty("l")
	public String lowerCaseString;

}
