/* Stand-in for ShareSDK: a share platform (just its name) and the content to share. */
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		/**
		 * Set once in the constructor; ShareSDK's ShareParams is filled through setters.
		 */
		private final String title, text, imageUrl, url;

		public ShareParams(String title, String text, String imageUrl, String url) {
			this.title = title;
			this.text = text;
			this.imageUrl = imageUrl;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getUrl() {
			return url;
		}
	}
}
