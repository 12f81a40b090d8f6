/*
 * Builds the trial detail page URL by joining the configured host, the fixed path and an issue
 * query parameter, so issue 5 yields host + "/tapi/mpage/trialdetail?issue=5".
 */
package com.baidu.tuanzi.activity.business.probation;

import com.baidu.config.Config;

public class ProbationUrl {
	
	public static class Input {
		private int issue;
		public static final String URL = "/tapi/mpage/trialdetail";
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append(Config.getHost()).append(URL).append("?").append(
					"issue=").append(issue);
			return builder.toString();
		}
		
		private Input(int issue) {
			this.issue = issue;
		}
		
		public static String getUrlWithParam(int issue) {
			return new Input(issue).toString();
		}
	}
}
