/*
 * The status string sits one level down, so it is read as getResult().getResult().
 */
package com.garsarix.android.socket.parse.web;

/**
 * Base of the web API replies: {"result": {"result": "succ"}, ...}.
 */
public class ParseWebBase {
	private Result result;
	public Result getResult() {
		return result;
	}

	public static class Result {
		private String result;
		public String getResult() {
			return result;
		}
	}
}
