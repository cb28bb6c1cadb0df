-- Stand-in for the KTV room box: schema of the song database torvania.db that the box serves
-- (downloadfile?path=torvania.db). Only the tables and columns that the app's SQL reads
-- (DBService, Api). BoxServer runs the create statements, loads songs.tsv, then runs the rest.

create table song (
	song_id text primary key,
	song_name text,
	singer_name text,
	language text,
	song_theme text,
	song_type text,
	new_song_theme text,
	spell_first_letter_abbreviation text
);

create table singer (
	singer_name text primary key,
	singer_region_new text,
	singer_hot_rank integer,
	spell_first_letter_abbreviation text
);

-- the rank list: rows of song in the order of top_rank
create table top_song (
	top_rank integer primary key,
	song_id text,
	song_name text,
	singer_name text,
	language text,
	song_theme text,
	song_type text
);

update top_song set
	song_name = (select s.song_name from song s where s.song_id = top_song.song_id),
	singer_name = (select s.singer_name from song s where s.song_id = top_song.song_id),
	language = (select s.language from song s where s.song_id = top_song.song_id),
	song_theme = (select s.song_theme from song s where s.song_id = top_song.song_id),
	song_type = (select s.song_type from song s where s.song_id = top_song.song_id);
