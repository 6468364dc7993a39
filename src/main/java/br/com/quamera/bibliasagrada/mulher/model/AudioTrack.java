/*
 * Holds one audio entry: its title, word, URL, file name, voice, book id, local path and folder,
 * plus state flags that all start false. Two methods build file paths from the folder, word and
 * voice by plain concatenation, so the folder must already end with a path separator.
 */
package br.com.quamera.bibliasagrada.mulher.model;

public class AudioTrack {
	private String title;
	private String word;
	private String audioUrl;
	private String fileName;
	private String voice;
	private int bookId;
	/**
	 * localPath is used only through its own accessors and takes no part in either path builder.
	 */
	private String localPath;
	private String folder;

	private boolean playable = false;
	private boolean downloaded = false;
	private boolean favorite = false;
	private boolean playing = false;
	private boolean visible = false;
	private boolean loaded = false;
	private boolean ready = false;
	private boolean enabled = false;
	
	public void setWord(String word) {
    	this.word = word;
    }
	
	public void setVisible(boolean visible) {
        this.visible = visible;
    }

	public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setReady(boolean ready) {
        this.ready = ready;
    }

	public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

	public void setVoice(String voice) {
        this.voice = voice;
    }

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	/**
	 * Built as folder + "dicionario_" + word + ".mp3". With folder "/audio/" and word "w1" this
	 * gives "/audio/dicionario_w1.mp3". A null folder or word appears as the text "null".
	 */
	public String getDictionaryAudioPath() {
		String audioPath = this.folder + "dicionario_" + this.word + ".mp3";
		return(audioPath);
	}
	
	public String getFolder() {
        return folder;
    }

	public String getTitle() {
        return title;
    }

	public int getBookId() {
        return bookId;
    }

	public String getFileName() {
        return fileName;
    }

	public String getWord() {
        return word;
    }

	public String getAudioUrl() {
        return audioUrl;
    }

	public String getVoice() {
        return voice;
    }

	public String getLocalPath() {
		return (localPath);
	}

	/**
	 * Built from the folder, word, "_", the voice in lower case and ".mp3". Folder "/audio/", word
	 * "w1" and voice "Female" give "/audio/w1_female.mp3". With a null voice the underscore stays,
	 * giving "/audio/w1_.mp3".
	 */
	public String getChapterAudioPath() {
		String sep = "_";
		
		StringBuilder audioPath = new StringBuilder();
		audioPath.append(this.folder);
		audioPath.append(this.word);
		audioPath.append(sep);
		if (this.voice != null) {
			audioPath.append(voice.toLowerCase());
		}
		audioPath.append(".mp3");
		return (audioPath.toString());
	}
	
	public boolean isDownloaded() {
        return downloaded;
    }

	public boolean isEnabled() {
        return enabled;
    }

	public boolean isLoaded() {
        return loaded;
    }

	public boolean isPlayable() {
        return playable;
    }

	public boolean isVisible() {
        return visible;
    }

	public boolean isFavorite() {
        return favorite;
    }

	public boolean isPlaying() {
        return playing;
    }

	public boolean isReady() {
        return ready;
    }

	public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

	public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

	public void setFolder(String folder) {
        this.folder = folder;
    }

	public void setPlayable(boolean playable) {
        this.playable = playable;
    }

	public void setTitle(String title) {
        this.title = title;
    }

	public void setBookId(int bookId) {
        this.bookId = bookId;
    }

	public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
