#!/usr/bin/perl
# Rewrites the AARs' aapt2-only resource syntax into what aapt v1 and the API-29 framework accept.
use strict; use warnings; use File::Find; use File::Path qw(rmtree);
my (@xml, %macro);
for my $res (@ARGV) {
  opendir(my $dh, $res) or next;
  for my $d (readdir $dh) { rmtree("$res/$d") if $d =~ /-v(3\d|[4-9]\d)(?:-|$)/; }  # API 30+ folders
  closedir $dh;
  find(sub { push @xml, $File::Find::name if /\.xml$/ }, $res);
}
local $/;
for my $f (@xml) { next unless $f =~ m{/values[^/]*/[^/]+\.xml$};
  open my $h, '<', $f or die; my $s = <$h>; close $h;
  $macro{$1} = $2 while $s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g; }
for my $f (@xml) {
  open my $h, '<', $f or die; my $s = <$h>; close $h; my $o = $s;
  $s =~ s{<id name="([^"]+)"\s*/>}{<item name="$1" type="id"/>}g;
  $s =~ s{<id name="([^"]+)"\s*>\s*</id>}{<item name="$1" type="id"/>}g;
  $s =~ s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
  for (1..3) { $s =~ s{\@macro/([\w.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge; }
  $s =~ s{\s+android:lStar="[^"]*"}{}g;
  $s =~ s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
  $s =~ s{<attr format="[^"]*" name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
  $s =~ s{(<declare-styleable\b.*?</declare-styleable>)}{dedup($1)}gse;
  $s =~ s{<dimen name="([^"]+)">([\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  $s =~ s{"\@id/}{"\@+id/}g if $f =~ m{/(layout|xml)[^/]*/};
  if ($s ne $o) { open my $w, '>', $f or die; print $w $s; close $w; } }
sub dedup { my ($b) = @_; my %seen; $b =~ s{(\s*<attr name="([^"]+)"\s*/>)}{$seen{$2}++ ? '' : $1}ge; return $b; }
